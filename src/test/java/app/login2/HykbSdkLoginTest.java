/*
 * Tests the login paths of HykbSdk on top of SdkTestBase. They cover the web login dialog, whose
 * page is played by calling its JavaScript bridge directly, and the host app's authorise screen,
 * answered through a faked activity result. They also cover reuse of a stored login, the
 * quick-play content provider, the login limit dialog, login with its own listener, and logout.
 * Every test except the provider one inits game 10001 first and checks the shared call log plus
 * UserInfo and the session.
 */
package app.login2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import app.login.JsLoginBridge;
import app.result.ErrorResult;
import app.util.ClickGuard;
import app.util.UserInfo;

public class HykbSdkLoginTest extends SdkTestBase {

    /** Plays the web login page: it posts the user it logged in to the bridge. */
    private void playPage(String uid) throws InterruptedException {
        WebLoginDialog dialog = shown("WebLoginDialog");
        // Fetches the object the dialog registered on its WebView under the name HykbJsInterface
        // and calls it as the page script would. For uid 1001 the posted user has nick n1001 and
        // token t1001, which later asserts rely on.
        JsLoginBridge bridge = (JsLoginBridge) shadowOf(dialog.webView).getJavascriptInterface("HykbJsInterface");
        bridge.onLoginCallback("{\"userId\":\"" + uid + "\",\"nick\":\"n" + uid + "\",\"token\":\"t" + uid
                + "\",\"loginType\":\"1\"}", 100, "");
    }

    /** Plays the host app: answers its authorise screen with the given user extras. */
    private void authorize(Intent extras) throws InterruptedException {
        PackageInfo host = new PackageInfo();
        host.packageName = "com.xmcy.hykb";
        // Installs a host package at version 237 and gives the game's own package a signature
        // before init and login. Login then starts an activity for result in this host package.
        host.setLongVersionCode(237);
        shadowOf(activity.getPackageManager()).installPackage(host);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
        init("10001");
        HykbSdk.login(activity);
        // Called only to idle the main looper so the login flow runs; the fragment it returns is
        // not used.
        shown("com.hykb.sdk:login");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.xmcy.hykb", started.intent.getComponent().getPackageName());
        assertEquals(1001, started.requestCode);
        // Delivers the extras as the reply to request 1001, with result code 100.
        shadowOf(activity).receiveResult(started.intent, 100, extras);
    }

    @Test
    public void authorizeScreenLogsIn() throws Exception {
        authorize(new Intent().putExtra("user_info_sdk_id", "1001").putExtra("user_info_sdk_token", "t1001")
                .putExtra("user_info_sdk_type", "1").putExtra("user_info_sdk_nick", "n1001"));
        // Waits for a second call after init's succeed.
        await(() -> calls.size() > 1);

        assertEquals("[succeed, loginSucceed 1001]", calls.toString());
        assertEquals("t1001", HykbSdk.getLoginUser().getToken());
        assertFalse(TextUtils.isEmpty(HykbSdk.getLoginUser().getAccessToken()));
        assertEquals("1001", UserInfo.getUserId());
    }

    @Test
    public void authorizeResultMissingFieldIsUserDataError() throws Exception {
        authorize(new Intent().putExtra("user_info_sdk_id", "1001").putExtra("user_info_sdk_token", "t1001")
                .putExtra("user_info_sdk_type", "1"));
        // The report reaches the server apart from the listener call, so the wait covers both.
        await(() -> calls.size() > 1 && !server.reports().isEmpty());

        assertEquals("[succeed, loginFailed " + ErrorResult.userDataError().getCode() + "]", calls.toString());
        assertEquals("快爆app授权失败", server.reports().get(0).get("action"));
        // The report's message names the absent field, here the nick extra left out above.
        assertTrue(server.reports().get(0).get("errorMsg").contains("nick=null"));
        assertNull(HykbSdk.getLoginUser());
    }

    @Test
    public void webDialogLogsIn() throws Exception {
        init("10001");
        HykbSdk.login(activity);
        playPage("1001");
        await(() -> calls.size() > 1);

        assertEquals("[succeed, loginSucceed 1001]", calls.toString());
        assertEquals("n1001", HykbSdk.getLoginUser().getNick());
        assertEquals("t1001", UserInfo.getToken());
        assertNull(shown("WebLoginDialog"));
    }

    @Test
    public void storedValidLoginIsGrantedAgain() throws Exception {
        init("10001");
        UserInfo.saveLoginInfo("1001", "1", "t1001");
        // Login timestamps are Unix seconds. Two days back lies within game 10001's validity, so
        // no login page is shown and the timestamp is moved forward.
        long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 86400;
        UserInfo.setLoginTimestamp(twoDaysAgo);
        HykbSdk.login(activity);
        await(() -> calls.size() > 1);

        assertEquals("[succeed, loginSucceed 1001]", calls.toString());
        assertNull(shown("WebLoginDialog"));
        assertTrue(UserInfo.getLoginTimestamp() > twoDaysAgo);
        assertFalse(TextUtils.isEmpty(HykbSdk.getLoginUser().getAccessToken()));
    }

    @Test
    public void storedLoginWithoutTokenFallsBackToWebLogin() throws Exception {
        init("10001");
        // An empty token makes the stored login unusable even at a day old, so the web page is
        // played instead.
        UserInfo.saveLoginInfo("1001", "1", "");
        UserInfo.setLoginTimestamp(System.currentTimeMillis() / 1000 - 86400);
        HykbSdk.login(activity);
        playPage("1001");
        await(() -> calls.size() > 1);

        assertEquals("[succeed, loginSucceed 1001]", calls.toString());
    }

    @Test
    public void emptyHostExtrasStartNoLogin() {
        // Registers HostProvider under the host authority, so the query made by
        // tryQuickPlayProtocol gets a cursor whose extras bundle is empty; the method must then
        // return false.
        Robolectric.setupContentProvider(HostProvider.class, "com.hykb.hostgame");
        assertFalse(LoginController.getInstance().tryQuickPlayProtocol(activity, "content://com.hykb.hostgame/getAuth"));
    }

    /** Plays the host app's provider: its cursor carries empty extras, as one from another process does. */
    public static class HostProvider extends ContentProvider {
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A cursor with no columns and no rows; only its empty extras matter here.
            MatrixCursor cursor = new MatrixCursor(new String[0]);
            cursor.setExtras(new Bundle());
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void limitedLoginShowsLimitDialogWhoseSwitchLogsInAgain() throws Exception {
        init("10001");
        HykbSdk.login(activity);
        // User 1004 is refused by the backend, so the limit dialog shows and no login state is
        // stored.
        playPage("1004");
        await(() -> shown("LoginLimitDialog") != null);

        LoginLimitDialog limit = shown("LoginLimitDialog");
        assertEquals("该账号暂时无法登录，请稍后再试", limit.contentView.getText().toString());
        assertTrue(TextUtils.isEmpty(UserInfo.getRawLoginState()));
        ClickGuard.lastClickTime = 0;
        // Confirming the limit dialog opens web login again. The second success goes to the
        // account listener's onAccount, not to onLoginSucceed.
        limit.confirmButton.performClick();
        playPage("1001");
        await(() -> calls.size() > 1);
        assertEquals("[succeed, account 1001]", calls.toString());
    }

    @Test
    public void loginWithListenerReportsResult() throws Exception {
        init("10001");
        // With its own listener the result arrives as onLoginResult rather than through the
        // account listener.
        HykbSdk.loginWithListener(activity, recorder);
        playPage("1001");
        await(() -> calls.size() > 1);

        assertEquals("[succeed, loginResult true 1001]", calls.toString());
    }

    @Test
    public void logoutClearsStoredLoginAndSession() throws Exception {
        init("10001");
        HykbSdk.login(activity);
        playPage("1001");
        await(() -> HykbSdk.getLoginUser() != null);

        // logout must drop both the session and the stored raw login state.
        HykbSdk.logout(activity);
        assertNull(HykbSdk.getLoginUser());
        assertTrue(TextUtils.isEmpty(UserInfo.getRawLoginState()));
    }
}
