// Stand-in for the ad SDK's TTAdDislike: the callback of the dislike list that a long press opens.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
