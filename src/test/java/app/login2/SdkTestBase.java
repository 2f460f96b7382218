/*
 * Gives each SDK test a fresh activity, a reset SDK config, cleared login state and session, and a
 * Recorder registered as account listener. The Recorder writes every listener call into calls as a
 * short string, in arrival order, and tests compare the list through calls.toString(). await and
 * shown let tests run the main looper until async SDK work and dialog fragments are done.
 */
package app.login2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.callback.AccountListener;
import app.callback.InitListener;
import app.callback.LoginListener;
import app.sdk.SdkConfig;
import app.session.UserSession;
import app.util.ClickGuard;
import app.util.UserInfo;
import backend.AccountServer;
import backend.SdkServer;
import zenvario.AntiAddictManager;

/**
 * A game activity on the account backend stand-in, with one recorder for every SDK listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected final List<String> calls = new ArrayList<>();
    protected final Recorder recorder = new Recorder();
    protected AccountServer server;
    protected Activity activity;
    /**
     * The process-wide uncaught exception handler as found before the test, restored afterwards
     * because the SDK or a test may replace it.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUpSdk() throws IOException {
        server = SdkServer.get();
        handler = Thread.getDefaultUncaughtExceptionHandler();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.getInstance().initialize(activity);
        // SdkConfig and LoginController are singletons shared across tests, so the initialized
        // flag, session and dialog references are cleared whatever the previous test left.
        SdkConfig.getInstance().setInitialized(false);
        UserInfo.clearLogin();
        LoginController.getInstance().clearSession();
        LoginController.getInstance().webLoginDialog = null;
        LoginController.getInstance().loginLimitDialog = null;
        ClickGuard.lastClickTime = 0;
        HykbSdk.setAccountListener(recorder);
    }

    @After
    public void tearDownSdk() {
        // Stops the AntiAddictManager singleton after each test.
        AntiAddictManager.getInstance().stop();
        HykbSdk.setAccountListener(null);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Runs the main looper until the condition holds or about four seconds pass. */
    protected void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of idling plus a 20 ms sleep. On timeout it returns quietly, and
        // the caller's asserts report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Inits the SDK for a game and waits for its listener. */
    protected void init(String gameId) throws InterruptedException {
        HykbSdk.initSdk(activity, gameId, 1, recorder);
        // Any first call counts, success or failure, so tests must check calls to see which one it
        // was.
        await(() -> !calls.isEmpty());
    }

    protected <T> T shown(String tag) {
        // Idling first lets pending fragment transactions run, so a dialog just shown is found.
        // The result is null when no fragment has the tag, and the unchecked cast only fails where
        // the caller assigns it to the wrong type.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected class Recorder implements InitListener, AccountListener, LoginListener {
        public void onSucceed() {
            calls.add("succeed");
        }

        public void onFailed(int code, String msg) {
            calls.add("failed " + code + " " + msg);
        }

        public void onLoginSucceed(UserSession user) {
            calls.add("loginSucceed " + user.getUserId());
        }

        public void onLoginFailed(int code, String msg) {
            // Only the code is logged for login failures, so expected strings such as loginFailed
            // plus a code omit the message.
            calls.add("loginFailed " + code);
        }

        public void onAccount(UserSession user) {
            calls.add("account " + user.getUserId());
        }

        public void onError(int code, String msg) {
            calls.add("error " + code);
        }

        public void onLoginResult(boolean success, int code, UserSession user) {
            // A null user is logged as the word null.
            calls.add("loginResult " + success + " " + (user == null ? null : user.getUserId()));
        }
    }
}
