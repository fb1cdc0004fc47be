/*
 * Keeps one rewarded video ad loaded and plays it on demand through the AdBase methods. The
 * constructor requests permissions through AdManager, creates the native ad client from the
 * application context and starts the first load. When a load succeeds, loadAd's listener stores
 * the ad in mttRewardVideoAd and attaches interaction and download listeners. IsReady and ShowAd
 * both read that field, and ShowAd clears it after playing. The close callback calls
 * AdManager.GetInstance().GoUnityActivity() and loads the next ad, and mHasShowDownloadActive is
 * shared by the download callbacks so the in-progress message logs once per download run.
 */
package com.syrara.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoAd extends AdBase {

    private Activity mActivity;
    /**
     * Holds the most recently loaded ad, or null when none has loaded yet or the last one was just
     * shown; IsReady and ShowAd both treat null as not ready.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    /**
     * Slot code used for every load; LoadAd always passes it with orientation 1.
     */
    private String mVerticalCodeId = AdSlotID.RewardVedio;
    private String mHorizontalCodeId;

    /**
     * Set by the first onDownloadActive callback and reset by onIdle, so the progress message logs
     * once until the download goes idle again.
     */
    private boolean mHasShowDownloadActive = false;

    public RewardVideoAd(Activity activity) {
        mActivity = activity;
        AdManager.get().requestPermissionIfNecessary(mActivity);
        mTTAdNative = AdManager.get().createAdNative(mActivity.getApplicationContext());

        // Starts loading right away so an ad may already be cached by the first IsReady call.
        LoadAd();
    }

    @Override
    public boolean IsReady() {
        boolean isReady = mttRewardVideoAd != null;
        // Each call made while no ad is held sends another load request, so polling IsReady also
        // retries after a failed load.
        if (!isReady)  LoadAd();
        AdManager.Log("IsReady: " + isReady);
        return isReady;
    }

    @Override
    public void LoadAd() {
        AdManager.Log("加载激励视频...");
        loadAd(mVerticalCodeId, 1);
    }

    @Override
    public void ShowAd(final Activity activity) {
        // Returns without doing anything when no ad is held, so callers check IsReady first.
        if (mttRewardVideoAd == null) return;

        AdManager.Log("播放激励视频广告...");
        mttRewardVideoAd.showRewardVideoAd(activity);
        // Clearing the field right after showing makes IsReady report false until the reload
        // started in onAdClose, or by IsReady itself, delivers a new ad.
        mttRewardVideoAd = null;
    }

    /**
     * Builds the slot and requests the ad asynchronously; the result arrives only through the
     * listener, so mttRewardVideoAd stays unchanged until onRewardVideoAdLoad runs.
     */
    private void loadAd(String codeId, int orientation) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation)//期望视频的播放方向
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged; the field stays null, so the next IsReady call retries.
                Log.i("", message);
            }

            @Override
            public void onRewardVideoCached() {
                AdManager.Log("rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdManager.Log("rewardVideoAd loaded");
                // Storing the ad here is what makes IsReady return true; both listeners are
                // attached before any ShowAd call can reach it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdManager.Log("rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdManager.Log("rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        AdManager.Log("rewardVideoAd close");
                        AdManager.GetInstance().GoUnityActivity();
                        // Reloads after close so the next ad is being prepared; ShowAd has already
                        // set the field to null.
                        LoadAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        AdManager.Log("rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        AdManager.Log("rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The verification result and reward values are only logged here.
                        AdManager.Log("verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdManager.Log("rewardVideoAd has onSkippedVideo");
                    }

                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        // 只在首次回调时提示
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            AdManager.Log("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        AdManager.Log("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        AdManager.Log("下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        AdManager.Log("下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        AdManager.Log("安装完成，点击下载区域打开");
                    }
                });

            }

        });
    }
}
