// Stand-in for the ad SDK's TTAdNative: loads plain ads. Every request answers later on the main
// looper: an error when the slot has no code id, else the ad(s) built from the slot's settings.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdNative {
    /**
     * Nothing is fetched over the network: each answer is built locally and posted to this
     * main-looper handler.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onRewardVideoAdLoad(new PlainAd(mContext, slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onFullScreenVideoAdLoad(new PlainAd(mContext, slot));
            listener.onFullScreenVideoCached();
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        Runnable timeOut = listener::onTimeout;
        MAIN.postDelayed(timeOut, timeout);
        answer(slot, listener, () -> listener.onSplashAdLoad(new PlainAd(mContext, slot)));
        // The answer and this removal run on the next turns of the main looper, so onTimeout never
        // comes for a positive timeout. The SDK times out when its server is slow.
        MAIN.post(() -> MAIN.removeCallbacks(timeOut));
    }

    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        answer(slot, listener, () -> listener.onBannerAdLoad(new PlainAd(mContext, slot)));
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        answer(slot, listener,
                () -> listener.onNativeAdLoad(Collections.singletonList(new PlainAd(mContext, slot))));
    }

    private void loadExpressAds(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new PlainAd(mContext, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private static void answer(AdSlot slot, ErrorListener listener, Runnable load) {
        MAIN.post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                // The only error this stub gives, and only for a missing or empty code id; the SDK
                // can fail for many other reasons.
                listener.onError(40004, "code id is empty");
            } else {
                load.run();
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }
}
