package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's ad loader (not the vendor's code). A rewarded-video load
 * fails when the slot has no code id or a test set TTAdSdk.loadError; otherwise the listener gets
 * the loaded ad at once.
 */
public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
            listener.onError(40004, "code id is empty");
        } else if (TTAdSdk.loadError != null) {
            listener.onError(20001, TTAdSdk.loadError);
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(TTAdSdk.rewardGranted));
        }
    }
}
