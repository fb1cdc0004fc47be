/*
 * Loads a banner ad and reports readiness by whether one has been stored. IsReady starts a fresh
 * load whenever the field is still empty. The load callback adds a 30-second slide interval, click
 * and show logging, download logging and a dislike callback before the banner is stored. ShowAd
 * does nothing, and no method here adds the banner view to a layout.
 */
package com.syrara.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;

/**
 * Banner ad. The loaded banner is configured inside the load callback and kept in mTTAd.
 */
public class NativeBannerAd extends AdBase
{

	private TTAdNative mTTAdNative;
	private Activity mActivity;
	private TTBannerAd mTTAd;

	/**
	 * Slot id sent with every banner request.
	 */
	private String mCodeId = "BANNER_CODE_ID_PLACEHOLDER";
	private long startTime = 0;
	/**
	 * Once true, download-active events of any banner loaded by this instance log nothing further.
	 */
	private boolean mHasShowDownloadActive = false;

	public NativeBannerAd(Activity act)
	{
		mActivity = act;
		TTAdManager ttAdManager = AdManager.get();
		mTTAdNative = ttAdManager.createAdNative(mActivity);
		ttAdManager.requestPermissionIfNecessary(mActivity);

		LoadAd();
	}

	@Override
	public boolean IsReady()
	{
		boolean isReady = false;
		if (mTTAd != null)
		{
			isReady = true;
		}

		// Each call that finds the slot empty starts a new load, without checking for one already
		// pending.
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
		AdManager.Log("加载Banner...");

		loadBannerAd(mCodeId);
	}

	@Override
	public void ShowAd(Activity act)
	{
	}

	private void loadBannerAd(String codeID)
	{
		// Only an image size of 600x257 is requested; no ad count or express size is set.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeID)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(600, 257)
				.build();

		mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener()
		{
			@Override
			public void onError(int code, String message)
			{
				AdManager.Log("load error : " + code + ", " + message);
			}

			@Override
			public void onBannerAdLoad(final TTBannerAd ad)
			{
				if (ad == null)
				{
					return;
				}

				AdManager.Log("on Banner Ad Load...");

				// A banner without a view is dropped, and mTTAd keeps whatever value it had
				// before.
				if (ad.getBannerView() == null)
				{
					return;
				}

				// 30 * 1000 ms gives a 30-second slide interval.
				ad.setSlideIntervalTime(30 * 1000);
				ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener()
				{
					@Override
					public void onAdClicked(View view, int type)
					{
						AdManager.Log("广告被点击");
					}

					@Override
					public void onAdShow(View view, int type)
					{
						AdManager.Log("广告展示");
					}
				});
				bindDownloadListener(ad);

				ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback()
				{
					@Override
					public void onSelected(int position, String value)
					{
						AdManager.Log("点击 " + value);
					}

					@Override
					public void onCancel()
					{
						AdManager.Log("点击取消 ");
					}
				});
				// Assigned last, so IsReady only turns true after every listener is attached.
				mTTAd = ad;
			}
		});
	}

	private void bindDownloadListener(TTBannerAd ad)
	{
		// Every event only writes a log line; no download state is kept apart from the active
		// flag.
		ad.setDownloadListener(new TTAppDownloadListener()
		{
			@Override
			public void onIdle()
			{
				AdManager.Log("点击图片开始下载");
			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
			{
				if (!mHasShowDownloadActive)
				{
					mHasShowDownloadActive = true;
					AdManager.Log("下载中，点击图片暂停");
				}
			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
			{
				AdManager.Log("下载暂停，点击图片继续");
			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
			{
				AdManager.Log("下载失败，点击图片重新下载");
			}

			@Override
			public void onInstalled(String fileName, String appName)
			{
				AdManager.Log("安装完成，点击图片打开");
			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName)
			{
				AdManager.Log("点击图片安装");
			}
		});
	}
}
