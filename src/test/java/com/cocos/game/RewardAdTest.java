/*
 * Registers listeners for the script events "finishedAd" and "finishedCsAd", drives the
 * TTAdSdk-based and GDT reward-video managers directly, and records each event with its argument
 * in one list. In these tests, placements starting with "cs_" report through finishedCsAd and the
 * others through finishedAd. The static switches loadError and rewardGranted on the ad classes
 * decide each outcome, and tearDown resets them so no test inherits another's setting.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cocos.lib.JsbBridgeWrapper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The game script asks for ads by calling the ad classes itself and listens for the results. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    /**
     * Holds events in arrival order, each written as the event name, a space, then the argument.
     */
    private final List<String> script = new ArrayList<>();
    /**
     * The listeners are kept in fields so that tearDown removes the same instances setUp added.
     */
    private final JsbBridgeWrapper.ScriptListener finishedAd = arg -> script.add("finishedAd " + arg);
    private final JsbBridgeWrapper.ScriptListener finishedCsAd = arg -> script.add("finishedCsAd " + arg);
    private Activity activity;

    @Before
    public void setUp() {
        JsbBridgeWrapper.getInstance().addScriptListener("finishedAd", finishedAd);
        JsbBridgeWrapper.getInstance().addScriptListener("finishedCsAd", finishedCsAd);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        JsbBridgeWrapper.getInstance().removeScriptListener("finishedAd", finishedAd);
        JsbBridgeWrapper.getInstance().removeScriptListener("finishedCsAd", finishedCsAd);
        // These switches are static and shared by all tests; a null error and a granted reward are
        // the state each test expects at its start.
        TTAdSdk.loadError = null;
        TTAdSdk.rewardGranted = true;
        RewardVideoAD.loadError = null;
        RewardVideoAD.rewardGranted = true;
    }

    @Test
    public void pangleRewardVideo() {
        TTAdManagerHolder.init(activity, "app-init");
        assertTrue(TTAdManagerHolder.isInited());
        assertTrue(script.isEmpty());

        TTAdSdk.rewardGranted = true;
        TTAdRewardManager.get().loadRewardVideoAd(activity, activity, "cs_revive");
        // The close that follows a granted reward is reported as a failure too.
        assertEquals(Arrays.asList("finishedCsAd ad_success", "finishedCsAd ad_fail"), script);

        script.clear();
        TTAdSdk.rewardGranted = false;
        TTAdRewardManager.get().loadRewardVideoAd(activity, activity, "gold");
        // Without a granted reward, both reported results are failures.
        assertEquals(Arrays.asList("finishedAd ad_fail", "finishedAd ad_fail"), script);

        script.clear();
        // A load error ends the flow after a single failure, with no second report.
        TTAdSdk.loadError = "no ad";
        TTAdRewardManager.get().loadRewardVideoAd(activity, activity, "gold");
        assertEquals(Collections.singletonList("finishedAd ad_fail"), script);
    }

    @Test(timeout = 10000)
    public void pangleLoadWithoutInitFails() throws Exception {
        // Clearing TTAdSdk's private static adManager by reflection makes the SDK look
        // uninitialised; the finally block puts the old value back even if the load throws, and
        // the timeout fails the test rather than letting it hang.
        Field manager = TTAdSdk.class.getDeclaredField("adManager");
        manager.setAccessible(true);
        Object inited = manager.get(null);
        manager.set(null, null);
        try {
            TTAdRewardManager.get().loadRewardVideoAd(activity, activity, "cs_revive");
        } finally {
            manager.set(null, inited);
        }
        assertEquals(Collections.singletonList("finishedCsAd ad_fail"), script);
    }

    @Test
    public void gdtRewardVideo() {
        RewardVideoAD.rewardGranted = true;
        // Unlike the TTAdSdk path, a granted reward here gives a single success with no failure
        // after it.
        new GDTAdRewardManager().getAd(activity, "gold");
        assertEquals(Collections.singletonList("finishedAd ad_success"), script);

        script.clear();
        RewardVideoAD.loadError = "no ad";
        new GDTAdRewardManager().getAd(activity, "cs_gold");
        assertEquals(Collections.singletonList("finishedCsAd ad_fail"), script);
    }
}
