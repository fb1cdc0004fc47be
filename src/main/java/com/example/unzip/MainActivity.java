/*
 * On first launch, extracts the bundled asset archive "data.zip" into a directory under external
 * storage, then starts the activity named by class and finishes. Extraction runs on a background
 * thread behind a progress dialog. Completion is recorded as the "isUnzip" flag in private shared
 * preferences, so later launches skip extraction and go straight to the target activity.
 */
package com.example.unzip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String ACTIVITY_NAME = "com.unity3d.player.UnityPlayerActivity";
		// Relative to the external storage root, which StartToUnzip prepends; with a root of
		// "/storage/emulated/0" the target becomes
		// "/storage/emulated/0/Android/data/com.syrara.beast".
		final String OUTPUT_DIRECTORY = "/Android/data/com.syrara.beast";

		StartToUnzip(ACTIVITY_NAME, OUTPUT_DIRECTORY);
	}

	public void StartToUnzip(final String classname,final String targetDirectory) {
		final String OUTPUT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + targetDirectory;
		final SharedPreferences sp = getSharedPreferences("sp_demo", Context.MODE_PRIVATE);

		final ProgressDialog dialog = new ProgressDialog(this);

		// The flag is written only after unZip returns without throwing, so a failed extraction
		// leaves it false and extraction runs again on the next launch.
		if (sp.getBoolean("isUnzip", false)) {
			Log.e("已经解压", "isUnzip");
			Intent localIntent = new Intent();
			localIntent.setClassName(MainActivity.this, classname);
			startActivity(localIntent);
			finish();
		}
		else {
			dialog.setTitle("提示");
			dialog.setMessage("正在解压文件，请稍后！");
			// Not cancelable either way, so the user cannot dismiss the dialog while files are
			// still being written.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			new Thread() {
				public void run() {
					try {
						// 解压文件
						UnzipAssets.unZip(MainActivity.this, "data.zip", OUTPUT_DIRECTORY, false);

						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("isUnzip", true);
						// commit() writes synchronously, so the flag is stored before the target
						// activity is launched below.
						editor.commit();
					} catch (IOException e) {
						// On IOException the flag stays unset, but control still falls through to
						// close the dialog and launch the target activity.
						e.printStackTrace();
					}
					// 取消dialog
					dialog.cancel();
					// 打印当前的线程
					Log.e("MainActivity", "当前线程" + Thread.currentThread().getName());

					// 添加跳转
					Intent localIntent = new Intent();
					localIntent.setClassName(MainActivity.this, classname);
					startActivity(localIntent);
					finish();
				}
			}.start();
		}
	}
}
