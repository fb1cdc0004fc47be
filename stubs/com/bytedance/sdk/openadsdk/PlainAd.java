// Stand-in for the ad SDK's ads: one plain solid-colour view serves every kind of ad. A tap is a
// click, and since every ad is of the download type (4), it also reports a finished download and
// install; a long press opens the dislike list, or skips a splash.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;

class PlainAd implements TTNativeExpressAd, TTRewardVideoAd, TTFullScreenVideoAd, TTSplashAd,
        TTBannerAd, TTInteractionAd, TTNativeAd {
    /**
     * Every ad here reports the download type; the SDK's ads report each ad's own interaction
     * type.
     */
    static final int DOWNLOAD_TYPE = 4;
    static final int SPLASH_COUNTDOWN_MS = 3000;

    private final AdSlot mSlot;
    private final View mView;
    private final int mWidth;
    private final int mHeight;
    private ExpressAdInteractionListener mExpressListener;
    private RewardAdInteractionListener mRewardListener;
    private FullScreenVideoAdInteractionListener mFullScreenListener;
    private TTSplashAd.AdInteractionListener mSplashListener;
    private TTBannerAd.AdInteractionListener mBannerListener;
    private TTAppDownloadListener mDownloadListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private Dialog mDislikeDialog;
    private final Runnable mTimeOver = () -> mSplashListener.onAdTimeOver();

    PlainAd(Context context, AdSlot slot) {
        mSlot = slot;
        float density = context.getResources().getDisplayMetrics().density;
        mWidth = (int) (slot.expressWidth * density);
        mHeight = (int) (slot.expressHeight * density);
        mView = new View(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                if (mWidth > 0) {
                    setMeasuredDimension(resolveSize(mWidth, widthSpec), resolveSize(mHeight, heightSpec));
                } else {
                    super.onMeasure(widthSpec, heightSpec);
                }
            }
        };
        mView.setBackgroundColor(0xFF000000 | slot.codeId.hashCode());
        mView.setOnClickListener(v -> click());
        mView.setOnLongClickListener(v -> longPress());
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                TTAdNative.MAIN.post(PlainAd.this::shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                TTAdNative.MAIN.removeCallbacks(mTimeOver);
            }
        });
    }

    private void shown() {
        if (mExpressListener != null) mExpressListener.onAdShow(mView, DOWNLOAD_TYPE);
        if (mBannerListener != null) mBannerListener.onAdShow(mView, DOWNLOAD_TYPE);
        if (mRewardListener != null) mRewardListener.onAdShow();
        if (mFullScreenListener != null) mFullScreenListener.onAdShow();
        if (mSplashListener != null) {
            mSplashListener.onAdShow(mView, DOWNLOAD_TYPE);
            TTAdNative.MAIN.postDelayed(mTimeOver, SPLASH_COUNTDOWN_MS);
        }
    }

    /**
     * A tap reports a started download, a finished download and an install all at once, with no
     * progress between them. The SDK reports progress over time as a real download runs.
     */
    private void click() {
        if (mExpressListener != null) mExpressListener.onAdClicked(mView, DOWNLOAD_TYPE);
        if (mBannerListener != null) mBannerListener.onAdClicked(mView, DOWNLOAD_TYPE);
        if (mSplashListener != null) mSplashListener.onAdClicked(mView, DOWNLOAD_TYPE);
        if (mRewardListener != null) mRewardListener.onAdVideoBarClick();
        if (mFullScreenListener != null) mFullScreenListener.onAdVideoBarClick();
        if (mDownloadListener != null) {
            long size = 1 << 20;
            String fileName = mSlot.codeId + ".apk";
            mDownloadListener.onDownloadActive(size, 0, fileName, mSlot.codeId);
            mDownloadListener.onDownloadFinished(size, fileName, mSlot.codeId);
            mDownloadListener.onInstalled(fileName, mSlot.codeId);
        }
    }

    private boolean longPress() {
        if (mSplashListener != null) {
            mSplashListener.onAdSkip();
        } else if (mDislikeDialog != null) {
            mDislikeDialog.show();
        } else if (mDislikeCallback != null) {
            List<FilterWord> words = getFilterWords();
            String[] names = new String[words.size()];
            for (int i = 0; i < names.length; i++) names[i] = words.get(i).getName();
            new AlertDialog.Builder(mView.getContext())
                    .setItems(names, (dialog, which) -> mDislikeCallback.onSelected(which, names[which]))
                    .setOnCancelListener(dialog -> mDislikeCallback.onCancel())
                    .show();
        }
        return true;
    }

    private void showInDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(d -> closed());
        dialog.show();
    }

    private void closed() {
        if (mExpressListener instanceof TTNativeExpressAd.AdInteractionListener) {
            ((TTNativeExpressAd.AdInteractionListener) mExpressListener).onAdDismiss();
        }
        if (mFullScreenListener != null) {
            mFullScreenListener.onVideoComplete();
            mFullScreenListener.onAdClose();
        }
        // Closing always reports a completed video and a verified reward, even when the dialog
        // closes at once; the SDK verifies a reward only after the video has been watched.
        if (mRewardListener != null) {
            mRewardListener.onVideoComplete();
            mRewardListener.onRewardVerify(true, mSlot.rewardAmount, mSlot.rewardName);
            mRewardListener.onAdClose();
        }
    }

    @Override
    public void render() {
        // Rendering always succeeds here; the SDK can also report a render failure.
        TTAdNative.MAIN.post(() -> mExpressListener.onRenderSuccess(mView, mSlot.expressWidth, mSlot.expressHeight));
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mExpressListener = listener;
    }

    @Override
    public int getInteractionType() {
        return DOWNLOAD_TYPE;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        showInDialog(activity);
    }

    @Override
    public void showInteractionAd(Activity activity) {
        showInDialog(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        showInDialog(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        showInDialog(activity);
    }

    @Override
    public List<FilterWord> getFilterWords() {
        // A fixed list of three words for every ad; the SDK gives each ad its own words.
        return Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复"), new FilterWord("看过了"));
    }

    @Override
    public void setDislikeDialog(Dialog dialog) {
        mDislikeDialog = dialog;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    @Override
    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mRewardListener = listener;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mFullScreenListener = listener;
    }

    @Override
    public View getSplashView() {
        return mView;
    }

    @Override
    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        mSplashListener = listener;
    }

    @Override
    public View getBannerView() {
        return mView;
    }

    @Override
    public void setSlideIntervalTime(int interval) {
        // One banner view, so there is nothing to rotate.
    }

    @Override
    public void setBannerInteractionListener(TTBannerAd.AdInteractionListener listener) {
        mBannerListener = listener;
    }
}
