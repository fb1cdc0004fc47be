/*
 * Loads a native ad requested with native ad type 2, casts it to TTInteractionAd and shows it
 * once. IsReady checks the stored ad and starts a load when it is missing. ShowAd shows the ad on
 * the activity given at construction and then clears the field. Each loaded ad is therefore shown
 * at most once, and the next IsReady call starts a new load.
 */
package com.syrara.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

public class NativeInteractionAd extends AdBase
{

	private TTAdNative mTTAdNative;
	private Activity mActivity;

	/**
	 * True from the start of a request until either load callback runs.
	 */
	private boolean mIsLoading = false;

	private String mCodeId = "INTERACTION_CODE_ID_PLACEHOLDER";
	private TTInteractionAd mttInteractionAd;

	public NativeInteractionAd(Activity act)
	{
		mActivity = act;
		AdManager.get().requestPermissionIfNecessary(mActivity);
		mTTAdNative = AdManager.get().createAdNative(mActivity.getApplicationContext());

		LoadAd();
	}

	@Override
	public boolean IsReady()
	{
		boolean isReady = false;
		if (mttInteractionAd != null)
		{
			isReady = true;
		}

		if (!isReady)
		{
			this.LoadAd();
		}

		AdManager.Log("IsReady: " + isReady);

		return isReady;
	}

	@Override
	public void LoadAd()
	{
		AdManager.Log("加载激励视频...");

		loadInteractionAd(mCodeId);
	}

	@Override
	public void ShowAd(Activity act)
	{
		if (mttInteractionAd == null)
		{
			return;
		}

		AdManager.Log("播放插屏广告...");
		mttInteractionAd.showInteractionAd(mActivity);

		// Cleared right after showing without starting a load; the next load begins on the
		// following IsReady call.
		mttInteractionAd = null;
	}

	private void loadInteractionAd(String codeID)
	{

		mIsLoading = true;
		// Requests a 1080x1920 image with native ad type 2.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeID)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				// 2: 插屏广告类型
				.setNativeAdType(2)
				.build();

		mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener()
		{
			@Override
			public void onError(int code, String message)
			{
				mIsLoading = false;

				AdManager.Log("load error : " + code + ", " + message);
			}

			@Override
			public void onNativeAdLoad(List<TTNativeAd> ads)
			{
				mIsLoading = false;

				// A list that is null, empty or starts with null leaves the stored ad unchanged.
				if (ads == null || ads.isEmpty() || ads.get(0) == null)
				{
					return;
				}

				AdManager.Log("on Interaction Ad Load...");

				// The cast throws ClassCastException if the first ad is not a TTInteractionAd.
				mttInteractionAd = (TTInteractionAd) ads.get(0);
			}
		});
	}
}
