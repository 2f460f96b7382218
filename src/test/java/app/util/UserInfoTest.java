/*
 * Checks three app utilities under Robolectric: UserInfo saving the login as one pipe-joined
 * string and reading it back field by field, a StringCodec round trip on non-ASCII text, and
 * SignUtils building its sign from an MD5 hex digest. Only the login test initialises SdkConfig,
 * and that call wraps the default uncaught-exception handler, so the handler is captured below and
 * restored after each test.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.SdkConfig;
import app.sdk.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Read when the test instance is built, before any test calls initialize, so it holds the
     * handler that was in place before the SDK changed it.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        // initialize installs a crash reporter in front of the current handler.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void loginStateIsSavedReadFieldByFieldAndCleared() {
        SdkConfig.getInstance().initialize(RuntimeEnvironment.getApplication());
        UserInfo.saveLoginInfo("10086", "2", "tok-abc");
        // The raw state joins user id, login type and token with "|" in that order.
        assertEquals("10086|2|tok-abc", UserInfo.getRawLoginState());
        assertEquals("10086", UserInfo.getUserId());
        assertEquals("2", UserInfo.getLoginType());
        assertEquals("tok-abc", UserInfo.getToken());

        UserInfo.clearLogin();
        // After clearLogin each getter gives the empty string rather than null.
        assertEquals("", UserInfo.getUserId());
        assertEquals("", UserInfo.getLoginType());
        assertEquals("", UserInfo.getToken());
    }

    @Test
    public void codecRoundTripsNonAsciiText() {
        assertEquals("修仙 n1001", StringCodec.decode(StringCodec.encode("修仙 n1001")));
    }

    @Test
    public void signIsMiddleOfMd5Hex() throws Exception {
        // The signed input is the first four arguments joined with "!", then "@" and the last
        // argument, so here it is "o1!s2!r3!1700000000@secret".
        byte[] digest = MessageDigest.getInstance("MD5").digest("o1!s2!r3!1700000000@secret".getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        // substring(2, 26) keeps 24 of the 32 hex characters: two are dropped from the front and
        // six from the end.
        assertEquals(hex.substring(2, 26), SignUtils.buildSign("o1", "s2", "r3", "1700000000", "secret"));
    }
}
