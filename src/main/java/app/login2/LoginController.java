/*
 * Drives user login for an activity and reports the result to one LoginCallback. Entry points
 * first check the activity, network, click rate and init state. They then take account data from
 * sandbox content providers, the authorize fragment or a web login dialog, and each path ends in
 * LoginHandler, which calls back the LoginCallbackView methods here. On success a UserSession is
 * built from the stored login state. Limit and real-name notices clear stored login data and show
 * a shared LoginLimitDialog.
 */
package app.login2;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import zenvario.AntiAddictManager;
import app.activity.BaseActivityController;
import app.callback.AccountListener;
import app.callback.InitCallback;
import app.result.ApiResult;
import app.result.AntiStatus;
import app.result.ErrorResult;
import app.sdk.SdkConfig;
import app.session.UserSession;
import app.util.ActivityUtil;
import app.util.AntiLog;
import app.util.ClickGuard;
import app.util.NetworkUtils;
import app.util.UserInfo;
import dialog.DetailDialogFragment;

public final class LoginController extends BaseActivityController implements LoginCallbackView {

    /**
     * Passes itself as the view, so LoginHandler reports back through the LoginCallbackView
     * methods.
     */
    public LoginHandler presenter = new LoginHandler(this);
    /**
     * Created once and reused by later web logins. Its listener reads the current callback at
     * event time.
     */
    public WebLoginDialog webLoginDialog;
    public LoginCallback loginCallback;
    public LoginLimitDialog loginLimitDialog;
    /**
     * Set by onLoginSuccess and cleared to null by clearSession.
     */
    public UserSession session;

    public static final class Holder {
        public static final LoginController INSTANCE = new LoginController();
    }

    public static LoginController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Skips the precondition checks and goes straight to the presenter with the given account
     * values.
     */
    public final void initLogin(Activity activity, String userId, String nick, String type, String token, LoginCallback callback) {
        this.activity = activity;
        this.loginCallback = callback;
        presenter.loginWithUser(userId, nick, type, token);
    }

    /**
     * Returns true only when the provider gives a cursor with non-empty extras. Missing extras
     * keys come through as null and are passed on as they are. No cursor or empty extras returns
     * false.
     */
    public final boolean tryQuickPlayProtocol(Activity activity, String protocol) {
        AntiLog.info("qpdebug", "getQuickPlayRuntimeUserInfo protocol = " + protocol);
        Uri uri = Uri.parse(protocol);
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            Bundle extras = cursor.getExtras();
            if (extras == null || extras.isEmpty()) {
                AntiLog.info("qpdebug", "getQuickPlayRuntimeUserInfo extras = null");
                cursor.close();
                return false;
            }
            String id = extras.getString("user_info_sdk_id");
            String token = extras.getString("user_info_sdk_token");
            String type = extras.getString("user_info_sdk_type");
            String nick = extras.getString("user_info_sdk_nick");
            presenter.loginWithUser(id, nick, type, token);
            cursor.close();
            return true;
        } else {
            AntiLog.info("qpdebug", "getQuickPlayRuntimeUserInfo query = null");
        }
        return false;
    }

    /**
     * Sends best-effort kill queries to two provider authorities, each suffixed with this app's
     * package name. Each try is separate, so a failure on the first still lets the second run.
     * Exceptions are swallowed and the query result is only closed.
     */
    public static void killQuickPlayProcesses(LoginController controller) {
        try {
            String authProtocolPrefix = "content://com.hykb.hostgame/kill_";
            String killPrefix = authProtocolPrefix + controller.activity.getPackageName();
            AntiLog.info(controller.tag, "path = " + killPrefix);
            Uri uri = Uri.parse(killPrefix);
            Cursor cursor = controller.activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        try {
            String mapAuthProtocolPrefix = "content://com.hykb.cloudgame/kill_";
            String killPrefix = mapAuthProtocolPrefix + controller.activity.getPackageName();
            AntiLog.info(controller.tag, "path = " + killPrefix);
            Uri uri = Uri.parse(killPrefix);
            Cursor cursor = controller.activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a restart notice and returns true only when both the plugin-version and sandbox checks
     * pass; otherwise it logs and returns false.
     */
    public final boolean checkLoginInvalidDialog() {
        if (ActivityUtil.isMapPluginLatest(activity) && ActivityUtil.isSandboxed(activity)) {
            AntiLog.info(tag, "游戏环境 = 快玩");
            new DetailDialogFragment().setDetailTitle("温馨提示")
                    .setContent("登录状态已失效，请重新启动以继续游戏")
                    .setButtonText("我知道了")
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fast repeat taps are ignored, so the failure report and kill queries
                            // run once per burst.
                            if (ClickGuard.isFastClick()) {
                                return;
                            }
                            if (loginCallback != null) {
                                loginCallback.onFailure(ErrorResult.restartRequired());
                            }
                            killQuickPlayProcesses(LoginController.this);// 关闭快玩插件进程
                        }
                    })
                    .showIn(activity);
            return true;
        } else {
            AntiLog.info(tag, "游戏环境 = 不是快玩");
        }
        return false;
    }

    /**
     * Returns the access token the presenter got with the last login, or null when there is no
     * presenter.
     */
    public final String getSdkToken() {
        return presenter == null ? null : presenter.accessToken;
    }

    /**
     * Wraps the init and account listeners, fetched at call time, in one LoginCallback so both
     * hear the outcome.
     */
    public final void loginWithStats(Activity activity) {
        InitCallback callback = HykbSdk.getInitListener();
        AccountListener accountCallback = HykbSdk.getAccountCallback();
        // A true return means a precondition failed and was already handled, so login stops here.
        if (checkLoginPreconditions(activity, new LoginCallback() {
            @Override
            public void onSuccess(int code, String message) {
                if (callback != null) {
                    callback.onResult(true, code, HykbSdk.getLoginUser());
                }
                if (accountCallback != null) {
                    accountCallback.onAccount(HykbSdk.getLoginUser());
                }
                // After success is reported, the restart notice check picks the next step. With no
                // notice, AntiAddictManager's countdown hook, startZenvaRio and checkRealName run.
                // With the notice shown, the manager is stopped instead.
                if (!checkLoginInvalidDialog()) {
                    AntiAddictManager.getInstance().onCountdownFinished();
                    HykbSdk.startZenvaRio(activity);
                    HykbSdk.checkRealName(activity);
                } else {
                    AntiAddictManager.getInstance().stop();
                }
            }

            @Override
            public void onFailure(ErrorResult result) {
                // Failure reaches the init listener with a null user and the account listener with
                // code and message.
                if (callback != null) {
                    callback.onResult(false, result.getCode(), null);
                }
                if (accountCallback != null) {
                    accountCallback.onError(result.getCode(), result.getMessage());
                }
            }
        })) {
            return;
        }
        startLogin(activity);
    }

    /**
     * Returns true when login must stop. Checks run in order: null activity, no network (dialog
     * plus failure), fast repeat tap (logged only), then SDK not initialized. For example, a valid
     * activity while offline yields networkError and true. Activity and callback are stored before
     * any check, so the dialog and later callbacks use them.
     */
    public final boolean checkLoginPreconditions(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.loginCallback = callback;
        if (activity == null) {
            callback.onFailure(ErrorResult.invalidActivity());
            return true;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showAntiStatus(AntiStatus.networkError());
            callback.onFailure(ErrorResult.networkError());
            return true;
        }
        if (ClickGuard.isFastClick()) {
            AntiLog.info(tag, "isFastDoubleClick == true");
            return true;
        }
        if (!SdkConfig.getInstance().isInitialized()) {
            callback.onFailure(ErrorResult.notInitialized());
            return true;
        }
        return false;
    }

    public final void startLogin(Activity activity) {
        // A host version that passes the check uses the authorize fragment; otherwise the web
        // login dialog is used.
        if (ActivityUtil.isHostVersionOk(activity)) {
            // The fragment is found by tag, so it is added once per activity; a later call reuses
            // it and relaunches authorization.
            AuthorizeFragment fragment = (AuthorizeFragment) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:login");
            if (fragment == null) {
                AuthorizeFragment authorizeFragment = new AuthorizeFragment();
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state.
                activity.getFragmentManager().beginTransaction().add(authorizeFragment, "com.hykb.sdk:login").commitAllowingStateLoss();
                // Success hands the user id and cookies to the presenter. Cancel and error map to
                // userCancelled and sdkAuthFailed for the current callback.
                authorizeFragment.setListener(new AuthorizeHandler(LoginController.this) {
                    @Override
                    public void onSuccess(String userId, String cookies) {
                        presenter.loginWithUser(userId, cookies, null, null);
                    }

                    @Override
                    public void onCancel() {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onFailure(ErrorResult.userCancelled());
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onFailure(ErrorResult.sdkAuthFailed());
                        }
                    }
                });
            } else {
                fragment.launchAuthorize();
            }
        } else {
            // The dialog and its listener are created once; later calls only show it again.
            if (webLoginDialog == null) {
                webLoginDialog = new WebLoginDialog();
                webLoginDialog.setListener(new WebLoginDialog.WebLoginListener() {
                    @Override
                    public void onClose() {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onFailure(ErrorResult.userCancelled());
                        }
                    }

                    @Override
                    public void onCallback(String json, int code, String msg) {
                        presenter.handleWebLoginResult(json, code, msg);
                    }
                });
            }
            webLoginDialog.show(activity);
        }
    }

    @Override
    public final void onLoginSuccess() {
        if (webLoginDialog != null) {
            webLoginDialog.dismiss();
        }
        if (loginLimitDialog != null) {
            loginLimitDialog.dismiss();
        }

        // The stored state is pipe-separated and needs at least three fields. "u|a|b" builds a
        // session from u, a and b plus the stored nick. "u|a" or "u|a|" (split drops trailing
        // empties) leaves session unchanged.
        String raw = UserInfo.getRawLoginState();
        if (!TextUtils.isEmpty(raw)) {
            String[] rawState = raw.split("\\|");
            if (rawState != null && rawState.length > 2) {
                session = new UserSession(rawState[0], UserInfo.getNick(), rawState[1], rawState[2]);
                // The access token is the one the presenter got with the last login.
                String sdkToken = LoginController.getInstance().getSdkToken();
                session.setAccessToken(sdkToken);
            }
        }
        // The callback gets success even when no session was built.
        if (loginCallback != null) {
            ApiResult success = ErrorResult.success();
            loginCallback.onSuccess(success.getCode(), success.getMessage());
        }
    }

    @Override
    public final void onLoginFailure(int code, String msg) {
        AntiLog.info(tag, "onLoginFailure code:" + code + ",msg:" + msg);
        ErrorResult errorResult = new ErrorResult(code, msg);
        if (loginCallback != null) {
            loginCallback.onFailure(errorResult);
        }
    }

    @Override
    public final void onLoginLimit(String content, String title, String btn) {
        // Stored login info and the session are cleared before the notice shows, so no earlier
        // login state survives the limit.
        resetAndDismiss(activity);
        AntiLog.info(tag, "showLoginLimitDialog");
        // One dialog instance is reused. bindActions rewires the title to the restart path and the
        // confirm button to a fresh login each time.
        if (loginLimitDialog == null) {
            loginLimitDialog = new LoginLimitDialog();
        }
        loginLimitDialog.bindActions();
        loginLimitDialog.setContent(content).setTitle(title).setButtonText(btn).showIn(activity);
    }

    /**
     * Only the in-memory session is cleared; stored login info stays, unlike in resetAndDismiss.
     */
    public final void onZenvaRioFinished() {
        clearSession();
    }

    public final void resetAndDismiss(Activity activity) {
        UserInfo.clearLoginInfo(activity);
        clearSession();
    }

    public final void clearSession() {
        session = null;
    }

    @Override
    public final void showAntiStatus(AntiStatus status) {
        // Confirm reports restartRequired to the current callback and finishes the app; in a host
        // package the dialog is never shown.
        HostAppGuideDialog dialog = new HostAppGuideDialog();
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallback(LoginController.this) != null) {
                    getCallback(LoginController.this).onFailure(ErrorResult.restartRequired());
                }
                ActivityUtil.finishAndKillProcesses(getActivity(LoginController.this));
            }
        });
        dialog.showWithCode(activity, status.getCode());
    }

    @Override
    public final void onRealNameRestricted(String content, String title, String btn) {
        // Same handling as onLoginLimit: stored login is cleared, and the shared dialog is rebound
        // and shown.
        resetAndDismiss(activity);
        AntiLog.info(tag, "showLoginLimitDialog");
        if (loginLimitDialog == null) {
            loginLimitDialog = new LoginLimitDialog();
        }
        loginLimitDialog.bindActions();
        loginLimitDialog.setContent(content).setTitle(title).setButtonText(btn).showIn(activity);
    }

    /**
     * The authorize screen's handler; its result reaches the controller's presenter through
     * AuthorizeFragment.onActivityResult.
     */
    public abstract static class AuthorizeHandler implements AuthorizeFragment.AuthorizeListener {
        public final LoginController controller;

        public AuthorizeHandler(LoginController controller) {
            this.controller = controller;
        }

        public abstract void onSuccess(String userId, String cookies);

        public abstract void onCancel();

        public abstract void onError(int errorCode);
    }

    /**
     * Static accessors read the current fields, so inner listeners see the latest callback and
     * activity.
     */
    public static LoginCallback getCallback(LoginController controller) {
        return controller.loginCallback;
    }

    public static Activity getActivity(LoginController controller) {
        return controller.activity;
    }

    /**
     * Checks preconditions first. In a sandbox it tries the first provider, then the second only
     * when isMapPluginSupported passes. The normal login UI starts only when neither gives account
     * data.
     */
    public final void login(final Activity activity, final LoginCallback callback) {
        if (checkLoginPreconditions(activity, callback)) {
            return;
        }
        if (ActivityUtil.isSandboxed(activity)) {
            String authProtocolPrefix = "content://com.hykb.hostgame/getAuth";
            if (tryQuickPlayProtocol(activity, authProtocolPrefix)) {
                return;
            }
            String mapAuthProtocolPrefix = "content://com.hykb.cloudgame/getAuth";
            if (ActivityUtil.isMapPluginSupported(activity) && tryQuickPlayProtocol(activity, mapAuthProtocolPrefix)) {
                return;
            }
        }
        startLogin(activity);
    }

}
