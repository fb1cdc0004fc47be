// Stand-in for the ad SDK's TTInteractionAd: an interstitial shown in a dialog over an activity.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTInteractionAd {
    void showInteractionAd(Activity activity);
}
