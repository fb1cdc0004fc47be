/*
 * Requests one splash ad when constructed and draws it over the activity's window. The constructor
 * uses the window's decor view as the container, creates the native ad client, requests
 * permissions and calls loadSplashAd. The load listener sets mHasLoaded on success, error or
 * timeout, adds the splash view to the container, and removes that same view when the user skips
 * or the countdown ends, so mView is the state shared by the load callback and those removal
 * callbacks. IsReady always reports true and ShowAd does nothing, because the ad appears as soon
 * as it loads.
 */
package com.syrara.ad;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashAd extends AdBase {
    /**
     * The window's decor view cast to FrameLayout; a view added here is drawn above the activity's
     * own content.
     */
    private FrameLayout mExpressContainer;
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    /**
     * Kept so the skip and countdown-end callbacks remove exactly the view that was added on load.
     */
    private View mView;

    /**
     * Becomes true once the request ends in any way: loaded, error or timeout.
     */
    private boolean mHasLoaded;

    public SplashAd(Activity activity) {
        mActivity = activity;
        mExpressContainer = (FrameLayout) mActivity.getWindow().getDecorView();
        mTTAdNative = AdManager.get().createAdNative(mActivity);
        AdManager.get().requestPermissionIfNecessary(mActivity);

        loadSplashAd();
    }

    @Override
    public void LoadAd() {
        AdManager.Log("加载Banner广告...");
    }

    /**
     * The final argument passes 10000 ms as the load timeout; if neither a load nor an error
     * arrives in that time, onTimeout runs instead.
     */
    private void loadSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSlotID.Splash)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //使用TTAdNative对象,调用广告请求接口
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                AdManager.Log(message);
                mHasLoaded = true;
                AdManager.Log(message);
            }

            @Override
            @MainThread
            public void onTimeout() {
                mHasLoaded = true;
                AdManager.Log("开屏广告加载超时");
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                AdManager.Log("开屏广告请求成功");
                mHasLoaded = true;
                // mHasLoaded is already set, so a null ad still counts as finished, but nothing is
                // added to the window.
                if (ad == null) {
                    return;
                }

                //获取SplashView
                mView = ad.getSplashView();

                //把SplashView 添加到ViewGroup中
                if (mView != null) {
                    // Added to the decor view, so the splash covers the whole window until one of
                    // the removal callbacks runs.
                    mExpressContainer.addView(mView);
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdManager.Log("onAdClicked");
                        AdManager.Log("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdManager.Log("onAdShow");
                        AdManager.Log("开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        AdManager.Log("onAdSkip");
                        AdManager.Log("开屏广告跳过");

                        // Removes the same view added on load; skipping and the countdown ending
                        // both dismiss the ad this way.
                        mExpressContainer.removeView(mView);
                    }

                    @Override
                    public void onAdTimeOver() {
                        AdManager.Log("onAdTimeOver");
                        AdManager.Log("开屏广告倒计时结束");

                        mExpressContainer.removeView(mView);
                    }
                });
                // 下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Per-listener flag, so the download message logs only once for this ad.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
                            if (!hasShow) {
                                AdManager.Log("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
                            AdManager.Log("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
                            AdManager.Log("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes,
                                                       String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, 10000);
    }

    @Override
    public boolean IsReady() {
        // Always true, because the splash is shown as soon as it loads rather than through ShowAd.
        return true;
    }

    @Override
    public void ShowAd(Activity activity) {

    }

    public void Close() {
    }
}
