/*
 * Checks how long a stored login survives init. initWithStored writes a login for user 1001 with a
 * chosen age and paid flag, runs initSdkWithCallback, and returns the session init finished with,
 * or null. Tests compare that session and the stored raw state against each game's validity days.
 * They also show that a login marked as paid is reused regardless of age. Unlike SdkTestBase, this
 * class sets up the activity and SDK config itself and collects the init result through its own
 * callback.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callback.InitCallback;
import app.sdk.SdkConfig;
import app.session.UserSession;
import app.util.LoginPrefs;
import app.util.UserInfo;
import zenvario.AntiAddictManager;

@RunWith(RobolectricTestRunner.class)
public class ValidityWindowTest {

    private static final long DAY = 86400L;
    /**
     * Captured when JUnit builds the instance, once per test, and restored in tearDown.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Called only for its effect; the returned server is not used here.
        backend.SdkServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().initialize(activity);
    }

    @After
    public void tearDown() {
        AntiAddictManager.getInstance().stop();
        SdkConfig.getInstance().setInitialized(false);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Stores a login for the game, runs init with silent login and returns what init finished with. */
    private UserSession initWithStored(String appId, long ageSeconds, boolean paid) throws Exception {
        // Resets the flag, app id and stored login on every call, so one test can run init several
        // times in a row.
        SdkConfig.getInstance().setInitialized(false);
        SdkConfig.getInstance().setAppId(appId);
        UserInfo.clearLogin();
        // from_paid is written straight into the login preferences file before the login is saved.
        activity.getSharedPreferences(LoginPrefs.getPrefsName(), Context.MODE_PRIVATE)
                .edit().putBoolean("from_paid", paid).commit();
        UserInfo.saveLoginInfo("1001", "2", "tok");
        // Ages are in seconds: 8 * DAY puts the timestamp 691200 seconds in the past.
        UserInfo.setLoginTimestamp(System.currentTimeMillis() / 1000 - ageSeconds);

        // The arrays give the anonymous callback somewhere to write, since captured locals must be
        // effectively final.
        final Object[] finished = new Object[1];
        final boolean[] called = new boolean[1];
        HykbSdk.initSdkWithCallback(activity, appId, 1, new InitCallback() {
            @Override public void onInitFinished(UserSession user) { called[0] = true; finished[0] = user; }
            @Override public void onError(int code, String msg) { }
            @Override public void onCancel(int code, String msg) { }
            @Override public void onResult(boolean success, int code, UserSession user) { }
        });
        // Uses the same bounded wait as SdkTestBase.await, about four seconds, but polls the
        // callback flag.
        for (int i = 0; i < 200 && !called[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails here rather than returning null, so a null result means init finished without a
        // user.
        assertTrue("init never finished for game " + appId, called[0]);
        return (UserSession) finished[0];
    }

    @Test
    public void storedLoginIsReusedOnlyInsideTheGamesValidityDays() throws Exception {
        // Game 10001 keeps logins for 7 days: one a day old is granted again silently.
        UserSession reused = initWithStored("10001", DAY, false);
        assertNotNull(reused);
        assertEquals("1001", reused.getUserId());
        // The raw state joins user id, login type and token with a vertical bar, as saved above.
        assertEquals("1001|2|tok", UserInfo.getRawLoginState());

        // Eight days old is outside the window: dropped and cleared.
        assertNull(initWithStored("10001", 8 * DAY, false));
        assertEquals("", UserInfo.getRawLoginState());
        // Dropping a login also resets its timestamp to 0.
        assertEquals(0L, UserInfo.getLoginTimestamp());

        // Game 10002 has validity 0: even a fresh login is dropped.
        assertNull(initWithStored("10002", 60, false));
        assertEquals("", UserInfo.getRawLoginState());
    }

    @Test
    public void paidOriginLoginIsReusedWhateverTheDays() throws Exception {
        // Thirty days is past the validity of both games, yet both reuse the login because
        // from_paid is true.
        assertEquals("1001", initWithStored("10001", 30 * DAY, true).getUserId());
        assertEquals("1001", initWithStored("10002", 30 * DAY, true).getUserId());
    }
}
