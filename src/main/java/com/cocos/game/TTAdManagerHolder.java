/*
 * Initializes the ad SDK once and reports the outcome to script code through the JS bridge. The
 * reward code id defined here is read by the reward manager when it builds its ad slot. sInit
 * becomes true only in the success callback.
 */
package com.cocos.game;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cocos.lib.JsbBridgeWrapper;

public class TTAdManagerHolder {
    // 穿山甲 app id
    private static final String TT_APP_ID = "YOUR_APP_ID";

    // 穿山甲 激励广告id
    public static final String TT_REWARD_CODE_ID = "YOUR_REWARD_CODE_ID";

    private static final String TAG = "TTAdManagerHolder";

    /**
     * Set only in success, so after a fail a later init call tries again; a call made before
     * success has run also passes the check.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String adType) {
        doInit(context, adType);
    }

    private static TTAdConfig buildConfig(Context context) {
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(TT_APP_ID)// 设置应用id
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
        return ttAdConfig;
    }

    private static void doInit(Context context, String adType) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "穿山甲广告初始化 fail: " + " code = " + code + " msg = " + msg);
                    // The adType prefix picks the event name: types starting with "cs" get
                    // finishedCsAd, all others get finishedAd.
                    if (adType.startsWith("cs")) {
                        JsbBridgeWrapper.getInstance().dispatchEventToScript("finishedCsAd", "ad_init_fail");
                    } else {
                        JsbBridgeWrapper.getInstance().dispatchEventToScript("finishedAd", "ad_init_fail");
                    }
                }

                @Override
                public void success() {
                    Log.i(TAG, "穿山甲广告初始化 success: " + TTAdSdk.isInitSuccess());
                    // Types starting with "app-init" initialize silently on success, but their
                    // failures are still dispatched.
                    if (!adType.startsWith("app-init")) {
                        if (adType.startsWith("cs")) {
                            JsbBridgeWrapper.getInstance().dispatchEventToScript("finishedCsAd", "ad_init_success");
                        } else {
                            JsbBridgeWrapper.getInstance().dispatchEventToScript("finishedAd", "ad_init_success");
                        }
                    }

                    sInit = true;
                }
            });
        }
    }


    public static boolean isInited() {
        return sInit;
    }
}
