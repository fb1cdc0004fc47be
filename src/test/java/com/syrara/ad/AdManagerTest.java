/*
 * Drives AdManager the way the game's scripts do and checks the messages Unity receives as each
 * kind of ad loads, shows, closes and reloads. The stub SDK answers every request by posting to
 * the main looper, so after each step a test calls idle() before it looks at views, dialogs or
 * messages. Each test begins with the singleton cleared, a fresh Unity activity and Init. Counting
 * log messages then tells how many loads and shows took place since that start.
 */
package com.syrara.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the plug-in as Unity does: AdManager on the Unity activity, with Init's object "Game". */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private UnityPlayerActivity unity;
    private ViewGroup window;
    private AdManager ads;

    @Before
    public void startUnity() throws Exception {
        // Clears the static singleton by reflection, so GetInstance creates a new AdManager for
        // this test's activity instead of handing back one kept from an earlier test.
        Field instance = AdManager.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        window = (ViewGroup) unity.getWindow().getDecorView();
        ads = AdManager.GetInstance();
        ads.Init("Game");
        // Runs the posted load answers, so every ad is already loaded when a test begins.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Unity received, as "object.method: message". */
    private static List<String> unity() {
        // Messages sent to Unity show up under the log tag "Unity" as "object.method: message".
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int count(String message) {
        int count = 0;
        for (String received : unity()) {
            // Only exact "Game.Log" messages count. For example, one load at Init plus one reload
            // after a close gives 2.
            if (received.equals("Game.Log: " + message)) count++;
        }
        return count;
    }

    private View lastInWindow() {
        // Views added to the window go to the end of the decor view, so the newest ad is its last
        // child.
        return window.getChildAt(window.getChildCount() - 1);
    }

    private static Intent nextStarted() {
        // The application's shadow records every startActivity call; each call here removes and
        // returns the oldest intent not yet taken.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** CloseAd then ShowAd from Unity's own thread, before the UI thread runs either. */
    private void closeAndShowFromUnity(String name) throws InterruptedException {
        // The two calls run on another thread, as calls from Unity do, and the join makes sure
        // both were issued before idle() runs whatever they posted to the UI thread. The tests
        // then expect the ad to be showing.
        Thread unityThread = new Thread(() -> {
            ads.CloseAd(name);
            ads.ShowAd(name);
        });
        unityThread.start();
        unityThread.join();
        idle();
    }

    /** ShowAd of a video, through AdActivity, up to the user closing it. */
    private void watchVideo(String name) {
        assertTrue(AdManager.IsReady(name));
        ads.ShowAd(name);
        // Robolectric does not launch activities by itself, so AdActivity is built from the intent
        // that ShowAd started.
        Robolectric.buildActivity(AdActivity.class, nextStarted()).setup();
        idle();
        // The stub shows a video in a dialog; dismissing it plays the user closing the video,
        // which reports completion, reward and close.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // After the video, the Unity activity is expected to be started again, and an AdHandler
        // message with an empty text is expected.
        assertEquals(UnityPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(unity().contains("Game.AdHandler: "));
    }

    @Test
    public void setUpAttachesTheFragmentAndLoadsEveryAd() {
        // The manager is expected to be a fragment added to the Unity activity under the tag
        // "shooter".
        assertSame(ads, unity.getFragmentManager().findFragmentByTag("shooter"));
        // Each count of 1 means every ad kind was requested and loaded exactly once by Init.
        assertEquals(1, count("AdManager On Create..."));
        assertEquals(1, count("rewardVideoAd loaded"));
        assertEquals(1, count("On FullScreenVideo Ad Load"));
        assertEquals(1, count("On Native ExpressAd Load..."));
        assertEquals(1, count("on Insert Ad Load..."));
        assertEquals(1, count("开屏广告请求成功"));
        assertTrue(ads.IsAdReady("Native"));
    }

    @Test
    public void rewardVideoIsWatchedRewardedAndReloaded() {
        watchVideo("RewardVideo");
        assertEquals(1, count("AdActivity On Create..."));
        assertEquals(1, count("rewardVideoAd show"));
        // The amount 3 and the name "金币" reach Unity from the reward fields of the slot the
        // manager built, passed on by the stub's onRewardVerify.
        assertEquals(1, count("verify:true amount:3 name:金币"));
        // 2 = the load at Init plus the reload after the video closed.
        assertEquals(2, count("rewardVideoAd loaded"));
    }

    @Test
    public void fullScreenVideoIsWatchedAndReloaded() {
        watchVideo("FullScreenVideo");
        assertEquals(1, count("FullVideoAd show"));
        assertEquals(1, count("FullVideoAd complete"));
        assertEquals(2, count("On FullScreenVideo Ad Load"));
    }

    @Test
    public void bannerIsPinnedToTheBottomAndTakenAwayByCloseAndByDislike() throws Exception {
        ads.ShowAd("Banner");
        idle();
        View banner = lastInWindow();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, count("Banner广告展示"));
        ads.CloseAd("Banner");
        idle();
        assertNull(banner.getParent());
        // Closing the banner is expected to load a new one: 1 at Init plus 1 here.
        assertEquals(2, count("On Native ExpressAd Load..."));

        ads.ShowAd("Banner");
        idle();
        banner = lastInWindow();
        banner.performLongClick();
        // A long press on the stub banner opens the dislike list; item 1 is the second filter
        // word, "内容重复".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals(1, count("点击 内容重复"));
        assertNull(banner.getParent());
        // A dislike also reloads the banner, which is the third load so far.
        assertEquals(3, count("On Native ExpressAd Load..."));

        ads.ShowAd("Banner");
        idle();
        closeAndShowFromUnity("Banner");
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) lastInWindow().getLayoutParams()).gravity);
        // Four shows: at 341, 351 and 361, plus the ShowAd sent from the other thread.
        assertEquals(4, count("Banner广告展示"));
    }

    @Test
    public void interstitialIsShownDismissedAndReloaded() {
        ads.ShowAd("Insert");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, count("广告展示"));
        dialog.dismiss();
        idle();
        assertEquals(1, count("广告关闭"));
        assertEquals(2, count("on Insert Ad Load..."));
    }

    @Test
    public void nativeIsShownBelowTheCentreAndClosed() throws Exception {
        ads.ShowAd("Native");
        idle();
        View ad = lastInWindow();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
        // The native ad is expected to be centred with a bottom margin of -400, which pushes it
        // below the centre.
        assertEquals(-400, params.bottomMargin);
        ads.CloseAd("Native");
        idle();
        assertNull(ad.getParent());
        assertEquals(3, count("加载Banner广告..."));
        // After a close, a new native ad is expected to be ready again.
        assertTrue(ads.IsAdReady("Native"));

        ads.ShowAd("Native");
        idle();
        closeAndShowFromUnity("Native");
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) lastInWindow().getLayoutParams()).gravity);
    }

    @Test
    public void splashCoversTheWindowUntilTheCountdownEndsOrASkip() {
        // The splash was added during setUp, so right after Init it is the window's last view.
        View splash = lastInWindow();
        assertEquals(1, count("开屏广告展示"));
        // Advances the main looper by 3 s, which is the stub splash countdown; the time-over
        // callback then removes the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, count("开屏广告倒计时结束"));
        assertNull(splash.getParent());

        new SplashAd(unity);
        idle();
        splash = lastInWindow();
        // On a splash, the stub treats a long press as a skip.
        splash.performLongClick();
        assertEquals(1, count("开屏广告跳过"));
        assertNull(splash.getParent());

        String splashId = AdSlotID.Splash;
        // The slot reads the id when the SplashAd is built, so the id can be restored right after
        // construction. The stub then answers the request with the "code id is empty" error.
        AdSlotID.Splash = "";
        new SplashAd(unity);
        AdSlotID.Splash = splashId;
        idle();
        assertEquals(2, count("code id is empty"));
    }

    @Test
    public void showingAVideoThatWasJustShownAsksForALoad() {
        ads.ShowAd("RewardVideo");
        Robolectric.buildActivity(AdActivity.class, nextStarted()).setup();
        // The first video was taken by the first ShowAd and has not been replaced yet, so this
        // call is expected to ask for a load and to start one, which is the second "加载激励视频...".
        ads.ShowAd("RewardVideo");
        assertEquals(1, count("请先加载广告"));
        assertEquals(2, count("加载激励视频..."));
    }

    @Test
    public void nativeInteractionAdIsShownOnce() {
        NativeInteractionAd ad = new NativeInteractionAd(unity);
        idle();
        assertTrue(ad.IsReady());
        ad.ShowAd(unity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An ad that has been shown is no longer ready, so it can be shown only once.
        assertFalse(ad.IsReady());
    }

    @Test
    public void nativeBannerAdLoadsAndIsSetUp() {
        NativeBannerAd ad = new NativeBannerAd(unity);
        // Not ready straight after construction, because the stub answers the load only when the
        // looper runs.
        assertFalse(ad.IsReady());
        idle();
        assertEquals(2, count("on Banner Ad Load..."));
        assertTrue(ad.IsReady());
    }

    @Test
    public void aTapOnADownloadAdSendsItsProgressToUnity() {
        ads.ShowAd("Banner");
        idle();
        // Every stub ad is of the download type, so one tap also reports download progress, a
        // finished download and an install, each turned into a message for Unity.
        lastInWindow().performClick();
        assertEquals(1, count("广告被点击"));
        assertEquals(1, count("下载中，点击暂停"));
        assertEquals(1, count("点击安装"));
        assertEquals(1, count("安装完成，点击图片打开"));
    }
}
