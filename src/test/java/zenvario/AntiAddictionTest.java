/*
 * Drives the anti-addiction flow against the shared account server: a stored and granted login,
 * then HykbSdk.startZenvaRio, then heartbeats whose answers lead to a float-window warning, a
 * restricted dialog with a countdown, or a real-name dialog for guests. Main-looper time is moved
 * on with Robolectric's idleFor while HTTP answers arrive on worker threads, so the helpers sleep
 * briefly and idle the looper until a condition holds. AntiAddictManager, HeartTimer and
 * CountdownTimer are singletons, so setUp clears their dialogs and counts and tearDown stops the
 * manager. The static logIn and waitFor helpers are also used by other test classes.
 */
package zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hy.xiuxian.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import app.callback.ResultCallback;
import app.login.JsLoginBridge;
import app.login2.HykbSdk;
import app.login2.TokenLoginController;
import app.result.AntiStatus;
import app.sdk.SdkConfig;
import app.sdk.ViewIds;
import app.util.ClickGuard;
import app.util.UserInfo;
import backend.AccountServer;
import backend.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    /**
     * Captured before setUp calls initialize, which wraps the default handler; tearDown puts this
     * one back.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private AccountServer server;
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * The same singleton in every test, so its fields carry over unless setUp clears them.
     */
    private final AntiAddictManager manager = AntiAddictManager.getInstance();

    @Before
    public void setUp() throws Exception {
        server = SdkServer.get();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        SdkConfig.getInstance().initialize(activity);
        SdkConfig.getInstance().setAppId("10001");
        // The manager is stopped before its dialogs are dropped, so nothing from an earlier test
        // is still running when the references go.
        manager.stop();
        manager.antiDialog = null;
        manager.floatWindow = null;
        manager.fatigueDialog = null;
        manager.guideDialog = null;
        // Resetting the elapsed seconds and the queued time tasks keeps earlier play time from
        // moving this test's thresholds.
        HeartTimer.getInstance().elapsedSeconds = 0;
        HeartTimer.getInstance().timeTasks.clear();
    }

    @After
    public void tearDown() {
        manager.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Stores the login and grants it on the stand-in, as a finished login leaves things. */
    public static void logIn(String uid, String token) throws Exception {
        UserInfo.saveLoginInfo(uid, "2", token);
        final boolean[] done = {false};
        // Grants the login on the server without a context; either callback ends the wait, so a
        // failed grant is not detected here.
        new TokenLoginController(null).grant(uid, "nick", "2", token, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Runs the main looper, letting HTTP answers from worker threads arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds 10 ms apart (about five seconds of sleep), then a final check fails
        // with a message if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Plays one second at a time, each heartbeat answered (a new token) before the next second, until the condition holds. */
    private void playUntil(int maxSeconds, Callable<Boolean> condition) throws Exception {
        // The presenter's token changes with every heartbeat answer, so it is used to tell when an
        // answer has arrived.
        LoginPresenter presenter = (LoginPresenter) manager.presenter;
        for (int s = 0; s < maxSeconds && !condition.call(); s++) {
            String token = presenter.token;
            int elapsed = HeartTimer.getInstance().elapsedSeconds;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Waits only after seconds where the timer advanced onto a multiple of
            // intervalSeconds; with a 30 s interval that is after seconds 30, 60, 90 and so on.
            if (HeartTimer.getInstance().elapsedSeconds != elapsed
                    && HeartTimer.getInstance().elapsedSeconds % HeartTimer.getInstance().intervalSeconds == 0) {
                // No heartbeat goes out when the timer's remaining time is exactly 0.
                for (int i = 0; i < 100 && presenter.token == token; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        assertTrue("not reached in " + maxSeconds + " s", condition.call());
    }

    private boolean floatShown() {
        // The float window's tip is looked up in the activity's decor view; if it is missing, the
        // window is not shown.
        View tip = activity.getWindow().getDecorView().findViewById(R.id.tv_tip);
        return tip != null && tip.isShown();
    }

    private boolean dialogShown() {
        return manager.antiDialog != null && manager.antiDialog.isShowing();
    }

    private TextView dialogView(int id) {
        return manager.antiDialog.getDialog().findViewById(id);
    }

    @Test
    public void minorGetsFloatWindowThenRestrictedDialogAndExitEndsGame() throws Exception {
        logIn("1002", "tok");
        HykbSdk.startZenvaRio(activity);
        // The heart timer starts only after the server has answered, so the test waits for it.
        waitFor(() -> HeartTimer.getInstance().running);
        // 180 s a day, warned from 60 s left: the heartbeats every 30 s count the seconds played.
        playUntil(200, this::floatShown);
        // With a 180 s allowance and the warning at 60 s left, 120 s must be played first; 119
        // leaves one second of slack for when the count is taken.
        assertTrue(HeartTimer.getInstance().elapsedSeconds >= 119);
        View root = activity.getWindow().getDecorView();
        assertEquals("您今日的游戏时间还剩1分钟", ((TextView) root.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("了解详情", ((TextView) root.findViewById(R.id.tv_detail)).getText().toString());
        root.findViewById(R.id.iv_close).performClick();
        assertFalse(floatShown());

        playUntil(120, this::dialogShown);
        // Once the dialog is up, the heart timer has stopped and the countdown timer runs instead.
        assertFalse(HeartTimer.getInstance().running);
        assertTrue(CountdownTimer.getInstance().running);
        String before = dialogView(ViewIds.countdownText).getText().toString();
        assertTrue(before, before.matches("距离可游戏时间还有\\d+分\\d+秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two idled seconds must change the countdown text, which shows that it ticks while the
        // dialog is open.
        assertFalse(before.equals(dialogView(ViewIds.countdownText).getText().toString()));
        assertEquals("您今日的游戏时间已用完，请注意休息", dialogView(ViewIds.messageText).getText().toString());

        TextView exit = dialogView(ViewIds.dialogConfirm);
        assertEquals("退出游戏", exit.getText().toString());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Exiting the game also leaves SdkConfig uninitialised.
        assertFalse(SdkConfig.getInstance().isInitialized());
    }

    @Test
    public void guestVerifiesRealNameInHostAppAndIsCheckedAgain() throws Exception {
        // Installing a package with this name and version code 237 makes the confirm button hand
        // real-name verification to that package's ID card activity, with the uid as an extra.
        PackageInfo host = new PackageInfo();
        host.packageName = "com.xmcy.hykb";
        host.setLongVersionCode(237);
        shadowOf(activity.getPackageManager()).installPackage(host);
        logIn("1003", "tok");
        HykbSdk.startZenvaRio(activity);
        waitFor(this::dialogShown);
        ZenvaRioDialog first = manager.antiDialog;
        String token = ((LoginPresenter) manager.presenter).token;
        assertEquals("稍后认证", dialogView(ViewIds.dialogCancel).getText().toString());

        // ClickGuard keeps a static last-click time; resetting it stops this click from being
        // dropped as coming too soon after an earlier one.
        ClickGuard.lastClickTime = 0;
        dialogView(ViewIds.dialogConfirm).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.xmcy.hykb.app.ui.idcard.IdCardActivity", started.intent.getComponent().getClassName());
        assertEquals("1003", started.intent.getStringExtra("uid"));

        // Feeds the dialog the result that package would return: request code 1002 and a true
        // status.
        first.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("status", true));
        // A new heartbeat: a new answer (token) and, the user still a guest, a new dialog.
        waitFor(() -> manager.antiDialog != first && dialogShown());
        // A changed token shows that a fresh heartbeat was answered after the verification.
        assertFalse(token.equals(((LoginPresenter) manager.presenter).token));
        assertFalse(first.isShowing());
    }

    @Test
    public void guestWithoutHostAppVerifiesOnFatiguePageAndIsCheckedAgain() throws Exception {
        logIn("1003", "tok");
        HykbSdk.startZenvaRio(activity);
        waitFor(this::dialogShown);
        String token = ((LoginPresenter) manager.presenter).token;

        ClickGuard.lastClickTime = 0;
        dialogView(ViewIds.dialogConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ZenvaRioWebView page = manager.fatigueDialog;
        assertTrue(page.isShowing());
        // The fatigue page URL carries the uid as a query parameter between other parameters.
        assertTrue(page.getUrl(), page.getUrl().contains("h5/sdk/fatigue.html?") && page.getUrl().contains("&uid=1003&"));

        // The page reports the verification through the bridge it was given.
        ((JsLoginBridge) shadowOf(page.webView).getJavascriptInterface("HykbJsInterface")).onRealNameCallback(100, "ok");
        // The page must close, and a new heartbeat answer must replace the token.
        waitFor(() -> !page.isShowing() && !token.equals(((LoginPresenter) manager.presenter).token));
    }

    @Test
    public void heartTimerPausesInBackgroundAndResumesInForeground() throws Exception {
        logIn("1002", "tok");
        HykbSdk.startZenvaRio(activity);
        waitFor(() -> HeartTimer.getInstance().running);
        HeartTimer timer = HeartTimer.getInstance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three idled seconds count at least two, which allows for the first tick landing late.
        assertTrue(timer.elapsedSeconds >= 2);

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, new String[]{activity.getPackageName()});
        // Marking the app's process as cached makes it look backgrounded, so stopping the activity
        // pauses the timer.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        assertTrue(timer.paused);
        // One second is idled first so that a tick already due can run before the count is taken;
        // the ten seconds after it must add nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int stopped = timer.elapsedSeconds;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(stopped, timer.elapsedSeconds);

        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.start().resume();
        assertFalse(timer.paused);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five foreground seconds add at least four, again allowing one tick of slack.
        assertTrue(timer.elapsedSeconds >= stopped + 4);
    }

    @Test
    public void guideDialogClosesWhenPlayIsAllowed() {
        // With the fcm switch at 1, status code 401 shows the guide dialog, and showTimeout then
        // closes it.
        SdkConfig.getInstance().setFcmSwitch(1);
        manager.activity = activity;
        manager.showAntiStatus(AntiStatus.fromCode(401));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.guideDialog.isShowing());
        manager.showTimeout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.guideDialog.isShowing());
    }

    @Test
    public void restrictedAnswerAfterTheGameClosedStillCountsDown() throws Exception {
        ZenvaRioConfig info = new ZenvaRioConfig();
        // One pop entry of type 1 with before_start 60 is where the countdown starts.
        info.parse(new JSONObject("{\"pop_config\":[{\"type\":1,\"before_start\":60}]}"));
        manager.activity = activity;
        // The activity is finished before the restricted answer is shown.
        activity.finish();
        manager.showRestricted(info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Starting from 60, two idled seconds end at 57, so the countdown took three steps even
        // though the activity was finishing.
        assertEquals(57, CountdownTimer.getInstance().remainingSeconds);
    }

    @Test
    public void emptyHeartbeatAnswerFailsAndIsReported() throws Exception {
        final Object[] error = new Object[2];
        // The callback is built directly and fed an empty body, without any network call.
        new AntiCheckCallback(new AntiTokenChecker(null), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(int code, String msg) {
                error[0] = code;
                error[1] = msg;
            }
        }).onResponseSuccess("http://127.0.0.1/hykb/heartbeat", Collections.<String, Object>emptyMap(), "");
        // An empty answer gives code -1 and the generic request-failed text.
        assertEquals(-1, error[0]);
        assertEquals(activity.getString(R.string.sdk_request_failed), error[1]);
        // The error report goes to the server asynchronously, so the test waits until the server
        // has recorded one.
        waitFor(() -> !server.reports().isEmpty());
        Map<String, String> report = server.reports().get(0);
        assertEquals("-1", report.get("errorCode"));
        assertEquals("response is empty", report.get("errorMsg"));
        // The report carries the same code, a fixed "response is empty" message and the business
        // type "anti".
        assertEquals("anti", report.get("bizType"));
    }
}
