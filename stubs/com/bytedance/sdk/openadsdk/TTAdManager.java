// Stand-in for the ad SDK's TTAdManager: hands out ad loaders; no permission is needed here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Empty here, so nothing is requested; the SDK's version asks the user for the permissions it
     * needs.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
