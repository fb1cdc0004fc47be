/*
 * Loads one banner express ad and keeps it in mTTAd. Showing renders that ad on the UI thread, and
 * a successful render adds the returned view to the bottom of the activity's decor view, tracked
 * in mView. Closing, or a dislike choice, removes that view, clears mTTAd and requests a
 * replacement. Readiness means a loaded ad is held; asking while none is held starts another
 * request without waiting for it.
 */
package com.syrara.ad;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerExpressAd extends AdBase {
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd;
    private String mCodeId = AdSlotID.Banner;
    /**
     * Set just before each render so both render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;
    /**
     * The express view currently added to the container, set on the first successful render; Close
     * needs it to know there is something to remove.
     */
    private View mView;
    /**
     * Never reset, so the "downloading" message is logged at most once in this object's life.
     */
    private boolean mHasShowDownloadActive = false;

    public BannerExpressAd(Activity activity) {

        mActivity = activity;
        // The window's decor view is the container, so the banner is laid over all of the
        // activity's content.
        mExpressContainer = (FrameLayout) mActivity.getWindow().getDecorView();
        mTTAdNative = AdManager.get().createAdNative(mActivity);

        AdManager.get().requestPermissionIfNecessary(mActivity);

        // The first request starts at construction, so an ad can already be held when Unity first
        // asks.
        LoadAd();
    }

    public boolean IsReady() {

        // mTTAd is set only by the load callback. A first call typically returns false and sends a
        // request; a later call returns true once onNativeExpressAdLoad has stored an ad.
        boolean isReady = mTTAd != null;

        if (!isReady)
        {
            LoadAd();
        }

        AdManager.Log("IsReady: " + isReady);

        return isReady;
    }
    public void LoadAd() {
        AdManager.Log("加载Banner广告...");
        loadExpressAd(mCodeId);
    }

    public void ShowAd(final Activity activity) {

        if (mTTAd == null)
            return;

        AdManager.Log("播放Banner广告...");


        // render() and the view changes in its callbacks touch views, so they run on the UI
        // thread, on the ad held now: a Close posted before them clears mTTAd.
        final TTNativeExpressAd ad = mTTAd;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Listeners are bound again on each show, so the callbacks act on the ad captured
                // here.
                bindAdListener(ad);
                startTime = System.currentTimeMillis();
                ad.render();
            }
        });

    }

    public void Close() {
        // If nothing has rendered yet (mView null), Close does nothing: mTTAd stays held and no
        // reload is requested.
        if(mTTAd != null && mView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExpressContainer.removeView(mView);
                    // Cleared before the reload so IsReady reports false until the new ad arrives.
                    mTTAd = null;
                    LoadAd();
                }
            });
        }
    }

    private void loadExpressAd(String codeId) {
        //获取开发者设置的期望尺寸dp
        float expectExpressWidth = 600; //dp
        float expectExpressHeight = 60; //dp

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(expectExpressWidth,expectExpressHeight)
                .setImageAcceptedSize(600,320)
                .build();

        //请求广告，回调中保存加载到的广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged; the next request comes from a later IsReady call or a
                // close.
                AdManager.Log("load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves mTTAd unchanged, so after a close IsReady stays
                // false until a later load succeeds.
                if (ads == null || ads.size() == 0){
                    return;
                }
                AdManager.Log("On Native ExpressAd Load...");
                // The slot asks for one ad, so only the first entry is used.
                mTTAd = ads.get(0);
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // True builds the custom DislikeDialog from the ad's filter words, and binds nothing if
        // the ad has none; false uses the SDK's default popup. bindAdListener passes false.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    AdManager.Log("点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeView(mView);
                    mTTAd = null;
                    LoadAd();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    AdManager.Log("点击 " + value);
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeView(mView);
                    mTTAd = null;
                    LoadAd();
                }

                @Override
                public void onCancel() {
                    AdManager.Log("点击取消 ");
                }
            });
        }

    }

    /**
     * 设置广告的交互监听回调
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdManager.Log("广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                AdManager.Log("Banner广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
                AdManager.Log(" code:"+code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                AdManager.Log("渲染成功");
                // Removes the view from an earlier render, so repeated shows leave only one banner
                // attached.
                if(mView != null) {
                    mExpressContainer.removeView(mView);
                }
                mView = view;
                Point point = new Point();
                // The screen size is only logged; layout relies on the gravity below.
                mActivity.getWindowManager().getDefaultDisplay().getSize(point);
                AdManager.Log("x = "+point.x+",y = "+point.y);
                // Wraps the view's size and pins it to the bottom edge of the container; no
                // horizontal gravity is given.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                mExpressContainer.addView(mView,layoutParams);
            }
        });
        bindDislike(ad, false);
        // 4：下载类型的广告
        if (ad.getInteractionType() != 4) {
            // Non-download ads get no download listener.
            return;
        }
        //下载类型的广告
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdManager.Log("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Logs only on the first active-download callback, as the flag is never cleared.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    AdManager.Log("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdManager.Log("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdManager.Log("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdManager.Log("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdManager.Log("点击安装");
            }
        });
    }
}
