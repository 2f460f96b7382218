package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK's entry point (not the vendor's code). init checks the config's
 * app id and makes the ad manager; loads (TTAdNative) and shows (TTRewardVideoAd) run at once on
 * the calling thread. A test steers them with loadError and rewardGranted.
 */
public class TTAdSdk {

    /** Set by a test: every load fails with this message. null lets loads succeed. */
    public static String loadError;

    /** Whether a video played through grants its reward: true, unless a test sets it false. */
    public static boolean rewardGranted = true;

    private static TTAdManager adManager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.appId == null || config.appId.isEmpty()) {
            callback.fail(4000, "app id is empty");
            return;
        }
        adManager = new TTAdManager();
        callback.success();
    }

    public static boolean isInitSuccess() {
        return adManager != null;
    }

    /** null until an init succeeded. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
