/*
 * Robolectric tests of the launcher and of UnzipAssets. The launcher tests start MainActivity,
 * wait for it to finish and open the Unity activity, then check whether the data was unzipped.
 * They judge that by the "isUnzip" flag in the "sp_demo" preferences and by the files under the
 * app's external data folder. The expected outcomes are: unzipping on a first start while a dialog
 * shows; nothing unzipped once the flag is set; and the flag left unset when nothing can be
 * written. The last test calls UnzipAssets directly on the data.zip asset.
 */
package com.example.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The folder where the tests expect the launcher to put the unzipped game data.
     */
    private final File output = new File(Environment.getExternalStorageDirectory(), "Android/data/com.syrara.beast");

    /**
     * Reads the same flag the launcher is expected to set; it defaults to false when the flag was
     * never written.
     */
    private boolean unzipped() {
        return context.getSharedPreferences("sp_demo", Context.MODE_PRIVATE).getBoolean("isUnzip", false);
    }

    /** Starts MainActivity as Android does and waits for its jump to the Unity activity. */
    static Activity start() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls every 10 ms, at most 500 times (about 5 s), because the launcher may finish only
        // after setup() returns. The assert below fails if it never finishes.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // getNextStartedActivity hands out the intent and removes it, so a second call would not
        // see the same intent again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.unity3d.player.UnityPlayerActivity", next.getComponent().getClassName());
        return activity;
    }

    @Test
    public void firstStartUnzipsTheDataWhileTheDialogShowsThenOpensUnity() throws Exception {
        Activity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("正在解压文件，请稍后！", shadowOf((AlertDialog) dialog).getMessage());
        // Runs the main thread's pending tasks; the dialog is expected to be gone only after they
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("level 1\n", new String(Files.readAllBytes(new File(output, "Data/Resources/level1.txt").toPath())));
        assertEquals("1.0\n", new String(Files.readAllBytes(new File(output, "version.txt").toPath())));
        assertTrue(unzipped());
    }

    @Test
    public void laterStartJumpsStraightToUnity() throws Exception {
        // commit() writes synchronously, so the flag is already set when the launcher reads it.
        context.getSharedPreferences("sp_demo", Context.MODE_PRIVATE).edit().putBoolean("isUnzip", true).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(output.exists());
    }

    @Test
    public void failedUnzipLeavesTheFlagUnsetAndStillOpensUnity() throws Exception {
        // A plain file now sits where the output folder should be, so nothing can be unzipped
        // beneath it.
        output.getParentFile().mkdirs();
        output.createNewFile();
        start();
        assertFalse(unzipped());
    }

    @Test
    public void unZipKeepsOrWritesOverExistingFilesAndFailsOnAMissingAsset() throws Exception {
        File dir = new File(context.getCacheDir(), "out");
        File version = new File(dir, "version.txt");
        dir.mkdirs();
        Files.write(version.toPath(), "old".getBytes());
        // With isReWrite false, the existing version.txt keeps "old", while entries that were not
        // on disk yet are still written.
        UnzipAssets.unZip(context, "data.zip", dir.getPath(), false);
        assertEquals("old", new String(Files.readAllBytes(version.toPath())));
        assertTrue(new File(dir, "Data/Resources/level1.txt").isFile());
        UnzipAssets.unZip(context, "data.zip", dir.getPath(), true);
        assertEquals("1.0\n", new String(Files.readAllBytes(version.toPath())));
        try {
            // No asset has this name, so opening it throws an IOException before anything is
            // written.
            UnzipAssets.unZip(context, "missing.zip", dir.getPath(), true);
            fail();
        } catch (IOException expected) {
        }
    }
}
