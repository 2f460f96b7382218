/*
 * Loads a rewarded video and shows it as soon as it loads. It turns ad SDK callbacks into
 * AppActivity.adArrived or adFailed, passing along the caller's type string. The instance from
 * get() is created lazily on first call. Each load attaches a fresh interaction listener to its ad
 * before showing it.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTAdRewardManager {

    public static String TAG = "TT-AD-MANAGER";

    private static TTAdRewardManager mAdRewardManager;

    public static TTAdRewardManager get() {
        if(mAdRewardManager == null) {
            mAdRewardManager = new TTAdRewardManager();
        }
        return mAdRewardManager;
    }

    public void loadRewardVideoAd(Activity activity, Context context, final String type) {
        // SDK 未初始化成功时不加载，按失败通知
        if(!TTAdSdk.isInitSuccess()) {
            Log.i(TAG, "调用穿山甲广告 未成功初始化");
            AppActivity.adFailed(type);
            return;
        }

        // The slot uses the reward code id from TTAdManagerHolder, so changing that constant
        // changes which ad unit loads.
        final AdSlot adSlot = new AdSlot.Builder()//设置穿山甲广告id
                .setCodeId(TTAdManagerHolder.TT_REWARD_CODE_ID)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(
                adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Load errors are reported to script as a failure.
                        Log.i(TAG,  "调用穿山甲广告 onError：" + message);
                        AppActivity.adFailed(type);
                    }

                    @Override
                    public void onRewardVideoCached() {

                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd mttRewardVideoAd) {
                        Log.i(TAG,  "调用穿山甲广告 onRewardVideoAdLoad");
                        // 设置监听
                        TTAdRewardManager.this.addListener(mttRewardVideoAd, type);
                        // The ad is shown straight from the load callback with the activity passed
                        // to loadRewardVideoAd; no loaded ad is kept for later.
                        mttRewardVideoAd.showRewardVideoAd(activity);
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                    }
                }
        );
    }

    private void addListener(TTRewardVideoAd ttRewardVideoAd, String type) {
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                // Close always reports failure for the type. If onRewardArrived also fired with a
                // valid reward, the script receives both adArrived and adFailed for the same ad.
                AppActivity.adFailed(type);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                Log.i(TAG, "视频播放异常，onVideoError");
                AppActivity.adFailed(type);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            /**
             * 奖励回调：发放成功通知 Cocos，否则按失败处理
             */
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // Only isRewardValid decides the outcome; rewardType and extraInfo are ignored.
                if (isRewardValid) {
                    Log.i(TAG, "视频播放完成，通知Cocos代码");
                    AppActivity.adArrived(type);
                } else {
                    AppActivity.adFailed(type);
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

}
