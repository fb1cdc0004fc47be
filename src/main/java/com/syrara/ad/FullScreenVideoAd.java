/*
 * Holds at most one loaded full-screen video ad, requested in portrait for the slot from AdSlotID.
 * ShowAd plays it in the given activity, normally AdActivity, and drops the reference, so each
 * loaded ad plays once. The listener bound at load time reacts to close by returning to the Unity
 * activity through AdManager and requesting the next ad. IsReady reports whether an ad is held and
 * requests one when none is.
 */
package com.syrara.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenVideoAd extends AdBase {

    private String mVerticalCodeId = AdSlotID.FullScressVedio;
    private String mHorizontalCodeId;
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;

    public FullScreenVideoAd(Activity activity) {

        mActivity = activity;

        AdManager.get().requestPermissionIfNecessary(mActivity);

        // Created with the application context, whereas the banner passes the activity.
        mTTAdNative = AdManager.get().createAdNative(mActivity.getApplicationContext());

        // The first request starts at construction.
        LoadAd();
    }

    @Override
    public boolean IsReady() {

        // True as soon as onFullScreenVideoAdLoad stores an ad, even before
        // onFullScreenVideoCached reports the video cached.
        boolean isReady = mttFullVideoAd != null;

        if (!isReady) {
            LoadAd();
        }

        AdManager.Log("IsReady: " + isReady);

        return isReady;
    }

    @Override
    public void LoadAd() {

        AdManager.Log("加载全屏视频...");

        // 1：竖屏
        loadAd(mVerticalCodeId,1);
    }

    @Override
    public void ShowAd(Activity activity) {

        if (mttFullVideoAd == null)
            return;

        AdManager.Log("播放全屏视频广告...");

        mttFullVideoAd.showFullScreenVideoAd(activity);
        // Cleared right after showing, so IsReady stays false until the reload in onAdClose, or
        // one started by IsReady, delivers a new ad.
        mttFullVideoAd = null;
    }

    private void loadAd(String codeId, int orientation) {
        AdManager.Log("FullScreenVideoAd Load...");
        //创建全屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        //请求广告，异步回调
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors go only to logcat, with an empty tag, not to Unity, and nothing retries
                // here.
                Log.i("",message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdManager.Log("On FullScreenVideo Ad Load");
                mttFullVideoAd = ttFullScreenVideoAd;
                 // A fresh listener is bound on each load, so every ad carries its own close
                 // handling.
                 mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdManager.Log("FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdManager.Log("FullVideoAd click");
                    }

                    @Override
                    public void onAdClose() {
                        AdManager.Log("FullVideoAd close");
                        // The order matters: first return to Unity, which also sends AdHandler,
                        // then request the next ad for the following show.
                        AdManager.GetInstance().GoUnityActivity();
                        LoadAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        AdManager.Log("FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdManager.Log("FullVideoAd skipped");
                    }
                });

            }

            @Override
            public void onFullScreenVideoCached() {
                // Logged only; readiness does not wait for this callback.
                AdManager.Log("FullVideoAd video cached");
            }
        });
    }
}
