/*
 * A single fragment, attached to Unity's current activity, that owns one object per ad kind. It
 * maps the names sent from Unity ("FullScreenVideo", "RewardVideo", "Banner", "Insert", "Native")
 * to those objects. IsAdReady and ShowAd set the shared mAd field, which AdActivity later reads to
 * show the full-screen kinds. ShowAd also records the name in the static AdName so AdActivity can
 * skip the banner. Log output and the close notification go back to Unity through
 * UnitySendMessage, addressed to the game object named in Init.
 */
package com.syrara.ad;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class AdManager extends Fragment{
	
	private static final String TAG = "shooter";
	
	private String gameObjectName;

	private FullScreenVideoAd mFullScreenVideoAd;
	private RewardVideoAd mRewardVideoAd;
	private BannerExpressAd mBannerExpressAd;
	private InteractionExpressAd mInteractionExpressAd;
	private NativeExpressAd mNativeExpressAd;
	private SplashAd mSplashAd;
	public AdBase mAd;

	public static String AdName = "";
	
	public Activity mActivity;

	private static AdManager Instance = null;
	
	public static AdManager GetInstance() {
		if(Instance == null)
		{
			Instance = new AdManager();
			// commit() schedules the transaction rather than running it at once, so onCreate, and
			// with it the ad objects, comes after this call returns.
			UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance,TAG).commit();
		}
		return Instance;
	}
	
	// Unity调用
	public void Init(final String gameObject)
	{	
		gameObjectName = gameObject;
		Log("SplashId:"+AdSlotID.Splash);
	}

	public static TTAdManager get() {
		return TTAdSdk.getAdManager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment object across re-creation of its activity, so the ad objects built
		// below are not rebuilt on configuration changes.
		setRetainInstance(true);

		AdManager.Log("AdManager On Create...");

		// The BannerExpressAd and FullScreenVideoAd constructors start their first load right
		// away.
		mFullScreenVideoAd = new FullScreenVideoAd(UnityPlayer.currentActivity);
		mRewardVideoAd = new RewardVideoAd(UnityPlayer.currentActivity);
		mBannerExpressAd = new BannerExpressAd(UnityPlayer.currentActivity);
		mInteractionExpressAd = new InteractionExpressAd(UnityPlayer.currentActivity);
		mNativeExpressAd = new NativeExpressAd(UnityPlayer.currentActivity);
		mSplashAd = new SplashAd(UnityPlayer.currentActivity);
	}
	
	// Unity调用
	public void LoadAd(String adName) {

		Log.i("LoadAd:",adName);

		// A name with no case here, such as "Splash", is ignored.
		switch (adName){
			case "FullScreenVideo":
				mFullScreenVideoAd.LoadAd();
				break;
			case "RewardVideo":
				mRewardVideoAd.LoadAd();
				break;
			case "Banner":
				mBannerExpressAd.LoadAd();
				break;
			case "Insert":
				mInteractionExpressAd.LoadAd();
				break;
			case "Native":
				mNativeExpressAd.LoadAd();
				break;
		}
	}
	
	// Unity调用
	public boolean IsAdReady(String adName) {

		// An unmatched name leaves mAd as set by the previous call, so readiness is reported for
		// that earlier ad.
		switch (adName) {
			case "FullScreenVideo":
				mAd = mFullScreenVideoAd;
				break;
			case "RewardVideo":
				mAd = mRewardVideoAd;
				break;
			case "Banner":
				mAd = mBannerExpressAd;
				break;
			case "Insert":
				mAd = mInteractionExpressAd;
				break;
			case "Native":
				mAd = mNativeExpressAd;
				break;
		}

        return mAd.IsReady();
    }
	// Unity调用
	public void CloseBanner() {
		mBannerExpressAd.Close();
	}

	// Unity调用
	public void ShowAd(String adName) {
		// Stored for every name, even one that matches no case.
		AdName = adName;
		switch (adName){
			case "FullScreenVideo":
				mAd = mFullScreenVideoAd;
				break;
			case "RewardVideo":
				mAd = mRewardVideoAd;
				break;
			case "Banner":
				// Banner, insert and native are shown in place with a null activity; the two video
				// kinds wait for AdActivity to supply one.
				mAd = mBannerExpressAd;
				mAd.ShowAd(null);
				break;
			case "Insert":
				mAd = mInteractionExpressAd;
				mAd.ShowAd(null);
				break;
			case "Native":
				mAd = mNativeExpressAd;
				mAd.ShowAd(null);
				break;
		}

		// For the shown implementations, a false result here also starts a new load.
		if(mAd.IsReady()) {
			switch (adName){
				case "FullScreenVideo":
				case "RewardVideo":
					GoAdActivity();
					break;
			}
		}else {
			Log("请先加载广告");
		}
	}
	// Unity调用
	public void CloseAd(String adName) {
		AdName = adName;
		switch (adName){
			case "Banner":
				mBannerExpressAd.Close();
				break;
			case "Native":
				mNativeExpressAd.Close();
				break;
		}
	}

	/**
	 * Started through this fragment, with Unity's current activity as the intent's source.
	 */
	public void GoAdActivity(){

		Intent localIntent = new Intent();
		localIntent.setClass(UnityPlayer.currentActivity, AdActivity.class);
		startActivity(localIntent);
	}
	/**
	 * Called from the full-screen video's close callback; mActivity is the AdActivity that played
	 * it. Afterwards Unity's AdHandler is told with an empty message.
	 */
	public void GoUnityActivity() {
		
		Intent localIntent = new Intent();
		localIntent.setClass(mActivity, UnityPlayerActivity.class);
		startActivity(localIntent);	
		
		UnityHandler();
	}
	
	// Unity调用
	public static boolean IsReady(String adName) {
		Log("IsReady:"+adName);
		return Instance.IsAdReady(adName);
	}
	
	public void UnityHandler() {
		UnityPlayer.UnitySendMessage(Instance.gameObjectName,"AdHandler", "");
	}
	
	/**
	 * Each message goes both to logcat and to the Unity object's "Log" method.
	 */
	public static void Log(String message) {
		Log.i("Android Log","Android Log: "+message);
		UnityPlayer.UnitySendMessage(Instance.gameObjectName,"Log", message);
	}
}
