/*
 * Logs a user in, starts the heartbeat through HykbSdk.checkRealName, and then logs the same uid
 * in again with another token, so the next heartbeat check finds the first login replaced. The
 * test checks that the heartbeat stops, the stored login is cleared, a KickOutDialog is shown, and
 * that confirming it reports the session-ended code to the account listener and finishes the
 * activity. Logging in and waiting use AntiAddictionTest's static helpers.
 */
package kickout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.callback.AccountListener;
import app.login2.HykbSdk;
import app.result.ErrorResult;
import app.sdk.SdkConfig;
import app.sdk.ViewIds;
import app.session.UserSession;
import app.util.UserInfo;
import backend.SdkServer;
import dialog.KickOutDialog;
import zenvario.AntiAddictionTest;
import zenvario.HeartbeatTimer;

@RunWith(RobolectricTestRunner.class)
public class KickOutTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private Activity activity;
    /**
     * A one-element array lets the anonymous listener store the code it gets; zero means no login
     * failure has been reported.
     */
    private final int[] failed = {0};

    @Before
    public void setUp() throws Exception {
        SdkServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().initialize(activity);
        SdkConfig.getInstance().setAppId("10001");
        SdkConfig.getInstance().setEjection(1);
        // Earlier tests' logins leave the shared heartbeat marked running.
        HeartbeatTimer timer = HeartbeatTimer.getInstance();
        // Clearing the flag and removing the posted heartbeatTask keeps a task from an earlier
        // login from running during this test.
        timer.running = false;
        timer.handler.removeCallbacks(timer.heartbeatTask);
        HykbSdk.setAccountListener(new AccountListener() {
            public void onLoginSucceed(UserSession user) {
            }

            public void onLoginFailed(int code, String msg) {
                failed[0] = code;
            }

            public void onAccount(UserSession user) {
            }

            public void onError(int code, String msg) {
            }
        });
    }

    @After
    public void tearDown() {
        // The account listener is static on HykbSdk, so it is cleared so that later tests do not
        // write into this test's array.
        HykbSdk.setAccountListener(null);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void secondLoginOfSameUserKicksOutTheFirst() throws Exception {
        AntiAddictionTest.logIn("1002", "first");
        HykbSdk.checkRealName(activity);
        HeartbeatTimer timer = HeartbeatTimer.getInstance();
        assertTrue(timer.running);
        // The first minute's check finds the login alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The sleep gives the server's answer time to arrive on a worker thread, and the idle
        // delivers it on the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(timer.running);

        // The same uid logs in elsewhere; the next check (a minute later) finds it gone.
        AntiAddictionTest.logIn("1002", "second");
        // Saving the first token again makes the device hold the first login while the server now
        // has the second one for the same uid.
        UserInfo.saveLoginInfo("1002", "2", "first");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        final KickOutDialog[] dialog = new KickOutDialog[1];
        AntiAddictionTest.waitFor(() -> {
            dialog[0] = (KickOutDialog) activity.getFragmentManager().findFragmentByTag(KickOutDialog.class.getSimpleName());
            return dialog[0] != null && dialog[0].isShowing();
        });
        assertFalse(timer.running);
        // The kicked-out login is dropped.
        assertEquals("", UserInfo.getUserId());

        // Showing the dialog alone reports nothing; the failure code arrives only when its button
        // is clicked.
        assertEquals(0, failed[0]);
        TextView ok = dialog[0].getDialog().findViewById(ViewIds.confirmButton);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertEquals(ErrorResult.sessionEndedError().getCode(), failed[0]);
        assertTrue(activity.isFinishing());
    }
}
