/*
 * Loads a native express ad and, when asked to show it, renders the ad and overlays its view on
 * the activity's decor view. A load callback stores the first ad in mTTAd, and IsReady checks that
 * field and starts a load when it is empty. ShowAd binds the listeners on the UI thread before
 * rendering. onRenderSuccess then swaps the rendered view into the decor view and keeps it in
 * mView. Close, or a dislike choice, removes that view, clears mTTAd and loads again, while mView
 * keeps pointing at the last attached view.
 */
package com.syrara.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class NativeExpressAd extends AdBase
{

	private Activity mActivity;

	private TTAdNative mTTAdNative;

	/**
	 * Slot id from AdSlotID.Native, used for every request.
	 */
	private String mCodeId = AdSlotID.Native;
	private TTNativeExpressAd mTTAd;
	/**
	 * Last view added to the container; Close and the dislike handlers remove it from the
	 * container but do not set this field to null.
	 */
	private View mView;
	/**
	 * The activity's decor view cast to FrameLayout; the cast throws ClassCastException if the
	 * window's decor view is of another type.
	 */
	private FrameLayout mExpressContainer;
	private long startTime = 0;
	private boolean mHasShowDownloadActive = false;

	public NativeExpressAd(Activity act)
	{
		mActivity = act;
		mExpressContainer = (FrameLayout) mActivity.getWindow().getDecorView();
		mTTAdNative = AdManager.get().createAdNative(mActivity);
		AdManager.get().requestPermissionIfNecessary(mActivity);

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

		if (!isReady)
		{
			// Starts another request each time the ad is not ready, even if one is already
			// pending.
			this.LoadAd();
		}

		AdManager.Log("IsReady: " + isReady);

		return isReady;
	}

	@Override
	public void LoadAd()
	{
		AdManager.Log("加载Banner广告...");
		loadExpressAd(mCodeId);
	}

	@Override
	public void ShowAd(Activity act)
	{
		if (mTTAd == null)
		{
			return;
		}

		AdManager.Log("播放Banner广告...");

		// The listener is bound before render() so onRenderSuccess can attach the view. The ad
		// held now is used, as a Close posted before this clears mTTAd.
		final TTNativeExpressAd ad = mTTAd;
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				bindAdListener(ad);
				startTime = System.currentTimeMillis();
				ad.render();

			}
		});
	}

	public void Close()
	{
		// Needs both a stored ad and a view from a successful render; before the first render
		// there is nothing to remove.
		if (mTTAd == null || mView == null)
		{
			return;
		}

		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Removal, clearing and reload run in this order on the UI thread, so IsReady
				// reads false until the replacement ad arrives.
				mExpressContainer.removeView(mView);
				mTTAd = null;
				LoadAd();
			}
		});
	}

	private void loadExpressAd(String codeID)
	{
		// Requests one ad, with a 320x260 express view and 640x320 images.
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(codeID)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(320, 260)
				//期望的模板广告尺寸
				.setImageAcceptedSize(640, 320)
				.build();

		mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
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

				// The first ad is kept and replaces any earlier one; unlike an error, success
				// writes no log line.
				mTTAd = ads.get(0);
			}
		});
	}

	private void bindAdListener(TTNativeExpressAd ad)
	{
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener()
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

			@Override
			public void onRenderFail(View view, String msg, int code)
			{
				AdManager.Log("render fail:" + (System.currentTimeMillis() - startTime));
				AdManager.Log(msg + " code:" + code);
			}

			@Override
			public void onRenderSuccess(View view, float width, float height)
			{
				Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
				//返回view的宽高 单位 dp
				AdManager.Log("渲染成功");
				// Removes the view left by an earlier render, so the container holds at most one
				// ad view from this instance.
				if (mView != null)
				{
					mExpressContainer.removeView(mView);
				}
				mView = view;

				// Wrap-content size, centered in the decor view.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				// bottomMargin starts at 0, so it becomes -400 px; with centered gravity,
				// FrameLayout subtracts the bottom margin from the top offset, which moves the
				// view 400 px below center.
				params.bottomMargin -= 400;
				mExpressContainer.addView(mView, params);
			}
		});
		//dislike设置
		bindDislike(ad, false);

		// 4: 下载类广告
		if (ad.getInteractionType() != 4)
		{
			// Only ads of interaction type 4 get the download listener; for any other type the
			// method ends after the dislike binding.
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
				if (!mHasShowDownloadActive)
				{
					// Set once per instance, so only the first active-download event is logged.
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

	/**
	 * 设置广告的不喜欢回调
	 *
	 * @param ad         TTNativeExpressAd
	 * @param customStyle 是否自定义样式，true:样式自定义
	 */
	private void bindDislike(TTNativeExpressAd ad, boolean customStyle)
	{
		// With the custom style, an ad that carries no filter words gets no dislike handler at
		// all.
		if (customStyle)
		{
			//使用自定义样式
			List<FilterWord> words = ad.getFilterWords();
			if (words == null || words.isEmpty())
			{
				return;
			}

			final DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
			dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick()
			{
				@Override
				public void onItemClick(FilterWord filterWord)
				{
					// Same cleanup as Close, but done directly instead of being posted to the UI
					// thread.
					AdManager.Log("点击 " + filterWord.getName());

					//移除广告展示
					mExpressContainer.removeView(mView);
					mTTAd = null;
					LoadAd();
				}
			});

			ad.setDislikeDialog(dislikeDialog);
		}
		else
		{
			//使用默认dislike弹出样式
			ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback()
			{
				@Override
				public void onSelected(int position, String value)
				{
					AdManager.Log("点击 " + value);
					//用户选择不喜欢原因后，移除广告展示
					mExpressContainer.removeView(mView);
					// Clearing mTTAd before LoadAd keeps IsReady false until the replacement ad
					// loads.
					mTTAd = null;
					LoadAd();
				}

				@Override
				public void onCancel()
				{
					// Cancelling leaves the ad view on screen and the ad stored.
					AdManager.Log("点击取消 ");
				}
			});
		}
	}
}
