package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for a loaded Pangle rewarded video (not the vendor's code). Showing it plays it
 * through at once: shown, video complete, reward verified and arrived (granted as
 * TTAdSdk.rewardGranted was at load time), then closed. It shows once; showing it again, or on a
 * finishing activity, is a video error.
 */
public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final boolean rewardGranted;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd(boolean rewardGranted) {
        this.rewardGranted = rewardGranted;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (listener == null) {
            return;
        }
        if (shown || activity == null || activity.isFinishing()) {
            listener.onVideoError();
            return;
        }
        shown = true;
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(rewardGranted, rewardGranted ? 1 : 0, "reward",
                rewardGranted ? 0 : 1, rewardGranted ? "" : "reward not granted");
        listener.onRewardArrived(rewardGranted, 0, new Bundle());
        listener.onAdClose();
    }
}
