package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT ad SDK's rewarded video (not the vendor's code). loadAD loads at once, or
 * reports an error when the position id is empty or a test set loadError. A loaded ad stays valid
 * for 30 minutes and shows once: shown, exposed, video complete, the reward (unless a test set
 * rewardGranted false), closed. Showing it again, or unloaded or expired, is an error.
 */
public class RewardVideoAD {

    /** Set by a test: every load fails with this message. null lets loads succeed. */
    public static String loadError;

    /** Whether a video played through grants its reward: true, unless a test sets it false. */
    public static boolean rewardGranted = true;

    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final RewardVideoADListener listener;
    private long loadedAt = -1;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (posId == null || posId.isEmpty()) {
            listener.onError(new AdError(4001, "position id is empty"));
        } else if (loadError != null) {
            listener.onError(new AdError(5004, loadError));
        } else {
            loadedAt = SystemClock.elapsedRealtime();
            shown = false;
            listener.onADLoad();
        }
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt < VALID_MS;
    }

    public void showAD() {
        if (shown || !isValid()) {
            listener.onError(new AdError(4014, "ad not loaded, expired or already shown"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        if (rewardGranted) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("transId", posId + "-" + loadedAt);
            listener.onReward(extra);
        }
        listener.onADClose();
    }
}
