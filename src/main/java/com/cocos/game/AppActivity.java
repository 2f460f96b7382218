/*
 * Starts the game's Cocos activity, sets up the ad manager and the account SDK, and chains login
 * onto a successful init. An init failure is only logged, so no login follows it. The static ad
 * callbacks share one dispatcher that picks the script event from the ad type's prefix.
 */
package com.cocos.game;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.JsbBridgeWrapper;
import com.hy.xiuxian.R;

import app.callback.InitListener;
import app.login2.HykbSdk;

/**
 * 游戏主界面：运行游戏，启动穿山甲广告，初始化账号 SDK 并登录。
 * Ad outcomes reach the script as "finishedCsAd" for types starting with "cs", else "finishedAd",
 * with "ad_success" or "ad_fail".
 */
public class AppActivity extends CocosActivity {

    private static final String TAG = "AppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTAdManagerHolder.init(this, "app-init");
        // Login runs once init succeeded.
        HykbSdk.initSdk(this, getString(R.string.hykb_app_id), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, new InitListener() {
            @Override
            public void onSucceed() {
                // AppActivity.this is needed because this here is the anonymous listener.
                HykbSdk.login(AppActivity.this);
            }

            @Override
            public void onFailed(int code, String message) {
                Log.i(TAG, "initSdk onFailed: code = " + code + " msg = " + message);
            }
        });
    }

    public static void adArrived(String type) {
        dispatchAdResult(type, "ad_success");
    }

    public static void adFailed(String type) {
        dispatchAdResult(type, "ad_fail");
    }

    private static void dispatchAdResult(String type, String result) {
        // type must not be null; a type such as "csBanner" maps to finishedCsAd, any other prefix
        // to finishedAd.
        JsbBridgeWrapper.getInstance().dispatchEventToScript(type.startsWith("cs") ? "finishedCsAd" : "finishedAd", result);
    }
}
