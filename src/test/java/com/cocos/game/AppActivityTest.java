/*
 * Starts AppActivity with the shared account server configured, then checks that TTAdSdk reports a
 * finished init and, once the backend has answered, that SdkConfig is initialised and a fragment
 * tagged "WebLoginDialog" is attached.
 */
package com.cocos.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sdk.SdkConfig;
import backend.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** The game's start reaches Pangle's init, the SDK's init on the backend, then the login page. */
    @Test
    public void startInitialisesAdsAndSdkThenLogsIn() throws Exception {
        SdkServer.get();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(TTAdSdk.isInitSuccess());
        // Polls at most 100 times, 50 ms apart (about five seconds), idling the main looper each
        // round so callbacks posted by the backend's worker threads get to run.
        for (int i = 0; i < 100 && activity.getFragmentManager().findFragmentByTag("WebLoginDialog") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SdkConfig.getInstance().isInitialized());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("WebLoginDialog"));
    }
}
