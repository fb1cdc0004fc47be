/*
 * Loads one interstitial express ad at a time and shows it once it has rendered. The constructor
 * starts a load, and the load callback stores the first returned ad in mTTAd. IsReady reports
 * whether that field is set and starts another load when it is not. ShowAd binds the interaction
 * and download listeners on the UI thread and then calls render, but the ad is only displayed from
 * the render-success callback. On dismissal the field is cleared and a new load begins, so the
 * cycle is load, check, show, dismiss, reload.
 */
package com.syrara.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class InteractionExpressAd extends AdBase
{

	private Activity mActivity;

	private TTAdNative mTTAdNative;

	/**
	 * Slot id taken from AdSlotID.Insert; every request this class makes uses it.
	 */
	private String mCodeId = AdSlotID.Insert;
	private TTNativeExpressAd mTTAd;
	/**
	 * Set just before render so the render callbacks can log the elapsed milliseconds.
	 */
	private long startTime = 0;
	/**
	 * Once true, later download-active events of any ad held by this instance log nothing.
	 */
	private boolean mHasShowDownloadActive = false;


	public InteractionExpressAd(Activity act)
	{
		mActivity = act;
		mTTAdNative = AdManager.get().createAdNative(mActivity);
		AdManager.get().requestPermissionIfNecessary(mActivity);

		// Loading starts at construction, so an ad may already be stored by the first IsReady
		// call.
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

		// A not-ready check doubles as a load trigger; each call made while a request is still
		// pending starts another request.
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
		AdManager.Log("加载插屏广告...");
		loadExpressAd(mCodeId);
	}

	@Override
	public void ShowAd(Activity act)
	{
		// Nothing happens until a load callback has set mTTAd.
		if (mTTAd == null)
		{
			return;
		}

		AdManager.Log("播放插屏广告...");

		// Binding and render run on the UI thread of the activity given at construction; the act
		// argument is not used.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				bindAdListener(mTTAd);
				startTime = System.currentTimeMillis();
				mTTAd.render();

			}
		});
	}

	private void loadExpressAd(String codeID)
	{
		// Requests one ad, with a 350x350 express view and 640x320 images.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeID)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(350, 350)
				//期望的模板广告尺寸
				.setImageAcceptedSize(640, 320)
				.build();

		mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
		{
			@Override
			public void onError(int code, String message)
			{
				AdManager.Log("load error : " + code + ", " + message);
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads)
			{
				if (ads == null || ads.size() == 0)
				{
					return;
				}

				AdManager.Log("on Insert Ad Load...");

				// Only the first ad of the list is kept, replacing any earlier one.
				mTTAd = ads.get(0);

			}
		});
	}

	private void bindAdListener(TTNativeExpressAd ad)
	{
		ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener()
		{
			@Override
			public void onAdDismiss()
			{
				AdManager.Log("广告关闭");
				// Clearing the field before LoadAd keeps IsReady false until the next load
				// callback arrives.
				mTTAd = null;
				LoadAd();
			}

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

			@Override
			public void onRenderFail(View view, String msg, int code)
			{
				Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
				AdManager.Log(msg + " code:" + code);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height)
			{
				Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
				//返回view的宽高 单位 dp
				AdManager.Log("渲染成功");
				//渲染成功后展示广告
				mTTAd.showInteractionExpressAd(mActivity);
			}
		});
		// 4: 下载类广告
		if (ad.getInteractionType() != 4)
		{
			// Ads of any interaction type other than 4 get no download listener.
			return;
		}
		ad.setDownloadListener(new TTAppDownloadListener()
		{
			@Override
			public void onIdle()
			{
				AdManager.Log("点击开始下载");
			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
			{
				// Only the first active-download event of this instance is logged, because nothing
				// here sets the flag back to false.
				if (!mHasShowDownloadActive)
				{
					mHasShowDownloadActive = true;
					AdManager.Log("下载中，点击暂停");
				}
			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
			{
				AdManager.Log("下载暂停，点击继续");
			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
			{
				AdManager.Log("下载失败，点击重新下载");
			}

			@Override
			public void onInstalled(String fileName, String appName)
			{
				AdManager.Log("安装完成，点击图片打开");
			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName)
			{
				AdManager.Log("点击安装");
			}
		});
	}
}
