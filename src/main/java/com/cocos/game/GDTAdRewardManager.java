/*
 * Loads a rewarded video ad for a fixed placement id and shows it as soon as it loads, with this
 * object as the ad's listener. getAd stores the caller's argument and starts the load. onADLoad
 * shows the ad only if it has not been shown and is still valid. onReward calls
 * AppActivity.adArrived and onError calls AppActivity.adFailed, each with the stored argument.
 */
package com.cocos.game;

import android.content.Context;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTAdRewardManager implements RewardVideoADListener {
    private String TAG = "GDTAdRewardManager";
    private RewardVideoAD rewardVideoAD;
    public static final String AD_REWARD_POS_ID = "105174";

    /**
     * Per manager and overwritten on every getAd call, so an older ad of the same manager reports
     * the newest request's argument.
     */
    public String lastReqArg = "";

    public void getAd(Context context, String lastReqArg) {
        this.lastReqArg = lastReqArg;
        // Each call replaces the previous ad object, so onADLoad checks and shows only the newest
        // ad.
        rewardVideoAD = new RewardVideoAD(context, AD_REWARD_POS_ID, this);
        rewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        Log.i(TAG, "优量汇广告 onADLoad");
        if (!rewardVideoAD.hasShown()) {
            // 广告有效性检测
            if (rewardVideoAD.isValid()) {
                rewardVideoAD.showAD();
            } else {
                Log.w(TAG, "激励视频广告已过期，请再次请求广告后进行广告展示！");
            }
        } else {
            Log.w(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
        }
    }

    @Override
    public void onVideoCached() {}

    @Override
    public void onADExpose() {}

    @Override
    public void onReward(Map<String, Object> map) {
        Log.i(TAG, "优量汇广告 onReward");
        AppActivity.adArrived(lastReqArg);
    }

    @Override
    public void onADClick() {}

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "优量汇广告 onVideoComplete");
    }

    @Override
    public void onADClose() {}

    @Override
    public void onError(AdError e) {
        Log.e(TAG, "优量汇广告 onError");
        AppActivity.adFailed(lastReqArg);
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "优量汇广告 onADShow");
    }

}
