// Stand-in for the ad SDK's TTNativeAd: an ad that loadNativeAd delivers.
package com.bytedance.sdk.openadsdk;

/**
 * Declares no methods, unlike the SDK's TTNativeAd, which gives the ad's content.
 */
public interface TTNativeAd {
}
