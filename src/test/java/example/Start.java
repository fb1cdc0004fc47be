/*
 * Runs the whole start once and prints a trace instead of asserting. The trace covers the
 * launcher's dialog, the unzipped files, each started activity and every message Unity received
 * after each step. Video ads need AdActivity built by hand from the intent that was started. A
 * user closing a video or an interstitial is played by dismissing the stub's dialog.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.example.unzip.MainActivity;
import com.syrara.ad.AdActivity;
import com.syrara.ad.AdManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The start, with Robolectric as the Android host: Android starts the launcher, which unzips the
 * game data and opens the Unity activity; then the game's scripts drive AdManager, and a user
 * closes each ad. Prints what Unity receives. Left out of the tests: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * How many "Unity" log entries have already been printed, so each step prints only the new
     * ones.
     */
    private int printed;

    private void step(String what) {
        // Runs the pending main-looper tasks first, so the step's answers and messages are logged
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + what);
        List<ShadowLog.LogItem> received = ShadowLog.getLogsForTag("Unity");
        for (; printed < received.size(); printed++) {
            System.out.println("   Unity <- " + received.get(printed).msg);
        }
    }

    private static Intent nextStarted() {
        // Takes the oldest intent not yet taken, so each start is printed and consumed exactly
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== starts " + intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void run() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("== launcher shows: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        // Waits without a limit for the launcher to finish its unzipping and its jump to Unity.
        while (!launcher.isFinishing()) {
            Thread.sleep(10);
        }
        Path data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.syrara.beast").toPath();
        // skip(1) leaves out the data folder itself; the paths are printed relative to it.
        Files.walk(data).skip(1).forEach(path -> System.out.println("   unzipped " + data.relativize(path)));
        Robolectric.buildActivity(UnityPlayerActivity.class, nextStarted()).setup();

        AdManager ads = AdManager.GetInstance();
        ads.Init("AdObject");
        step("GetInstance, Init: the ads load, the splash shows");
        // Lets the 3 s splash countdown of the stub run out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        step("the splash counts down");

        for (String video : new String[] {"RewardVideo", "FullScreenVideo"}) {
            AdManager.IsReady(video);
            ads.ShowAd(video);
            Robolectric.buildActivity(AdActivity.class, nextStarted()).setup();
            step("IsReady, ShowAd " + video);
            ShadowDialog.getLatestDialog().dismiss();
            step("the user closes the video");
            // Takes and prints the Unity activity that is started again after the video.
            nextStarted();
        }
        for (String shown : new String[] {"Banner", "Native"}) {
            ads.ShowAd(shown);
            step("ShowAd " + shown);
            ads.CloseAd(shown);
            step("CloseAd " + shown);
        }
        ads.ShowAd("Insert");
        step("ShowAd Insert");
        ShadowDialog.getLatestDialog().dismiss();
        step("the user dismisses the interstitial");
    }
}
