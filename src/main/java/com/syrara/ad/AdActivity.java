/*
 * Hosts full-screen ads. Unless the last shown ad was the banner, onCreate registers this activity
 * with AdManager and asks the currently selected ad to show in it.
 */
package com.syrara.ad;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class AdActivity extends Activity{	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
		AdManager.Log("AdActivity On Create...");
		if(!"Banner".equals(AdManager.AdName)) {
			// Stored so GoUnityActivity can use this activity as the launch context once the video
			// closes.
			AdManager.GetInstance().mActivity = this;
			AdManager.GetInstance().mAd.ShowAd(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
