/*
 * Static entry point that games call to initialize, log in and log out, keeping the listeners and
 * the token validity in static fields shared by all calls. Initialization configures SdkConfig and
 * runs GameInitController; the deprecated variant then chains into a silent re-login from the
 * stored login state. An explicit login either re-uses that stored state when isValid accepts it
 * or opens the interactive flow of LoginController. After a successful login the anti-addiction
 * service starts and the real-name check runs, and their outcomes come back through the stored
 * init, account and auth listeners.
 */
package app.login2;

import android.app.Activity;
import android.text.TextUtils;

import zenvario.AntiAddictManager;
import app.result.ErrorResult;
import app.result.ApiResult;
import app.callback.AccountListener;
import app.callback.AuthListener;
import app.callback.InitCallback;
import app.callback.InitListener;
import app.callback.LoginListener;
import app.listener.LifecycleListener;
import app.listener.legacy.SimpleListener;
import app.sdk.SdkConfig;
import app.session.UserSession;
import app.util.AntiLog;
import app.util.UserInfo;
import kickout.KickOutPresenter;

/***
 * sdk与游戏方交互中心
 * sdk使用入口
 */

public class HykbSdk {

    /**
     * Log tag for every entry in this class except startZenvaRio, which logs with an empty tag.
     */
    private static String tag = "HykbPlatform";

    /*有效期*/
    private static int validity = 0;

    public static String getTag() {
        return tag;
    }

    /**
     * Stores the validity in days for later login() calls and returns it unchanged; in this class
     * it is set from initSdk's onGameInfo.
     */
    public static int setValidity(int validity) {
        HykbSdk.validity = validity;
        return validity;
    }

    /**
     * Each listener is a single static slot, so setting one replaces the previous one for all
     * later callbacks; initCallback is assigned only by initSdkWithCallback and loginListener only
     * by loginWithListener.
     */
    private static InitCallback initCallback;
    private static LoginListener loginListener;
    private static AccountListener accountListener;
    private static AuthListener authListener;

    /**
     * 获取初始化回调的监听对象
     *
     * @return 监听对象
     */
    public static InitCallback getInitCallback() {
        return initCallback;
    }

    /**
     * 获取账号回调的监听对象
     * 登录成功，登录失败
     *
     * @return 监听对象
     */
    public static AccountListener getAccountListener() {
        return accountListener;
    }

    /**
     * 获取简单登录监听的回调对象
     * 登录成功，登陆失败
     *
     * @return 监听对象
     */
    public static LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * 获取初始化监听的回调对象
     * 初始化成功，初始化失败
     *
     * @return 监听对象
     */
    public static InitCallback getInitListener() {
        // Returns the same field as getInitCallback.
        return initCallback;
    }

    /**
     * 获取账号监听的回调对象
     * 登录成功，登陆失败
     *
     * @return 监听对象
     */
    public static AccountListener getAccountCallback() {
        // Returns the same field as getAccountListener.
        return accountListener;
    }

    /**
     * 获取登录用户信息
     *
     * @return 用户信息
     */
    public static UserSession getLoginUser() {
        // Reads the session straight from the LoginController holder instance, so it reflects
        // whatever the last login stored there.
        return LoginController.Holder.INSTANCE.session;
    }

    /**
     * 设置帐号变化监听
     *
     * @param callback 监听对象回调
     */
    public static void setAccountListener(AccountListener callback) {
        HykbSdk.accountListener = callback;
    }

    /**
     * 设置授权结果的监听回调
     *
     * @param listener 监听对象
     */
    public static void setAuthListener(AuthListener listener) {
        HykbSdk.authListener = listener;
    }

    /**
     * 初始化sdk
     *
     * @param screenOrientation 屏幕方向
     * @param listener          初始化结果回调
     */
    public static void initSdk(final Activity activity, String appId, final int screenOrientation, final InitListener listener) {
        //初始化Sdk配置信息
        SdkConfig.getInstance().initialize(activity.getApplicationContext());
        // The app id goes into SdkConfig before startInit; the request builders and
        // launchAuthorize read it from there, and launchAuthorize stops when it is empty.
        SdkConfig.getInstance().setAppId(appId);
        SdkConfig.getInstance().setScreenOrientation(screenOrientation);
        AntiLog.cleanOldLogs();
        AntiLog.info(tag, "initSdk");
        // Only onGameInfo refreshes the static validity; onReady reports success and keeps the
        // previous value.
        GameInitController.getInstance().startInit(activity, new GameInitListener() {
            @Override
            public void onGameInfo(GameInfo gameInfo) {
                // Game info supplies the ejection flag tested by checkRealName and the validity
                // later passed to isValid by login(); this path then reports success without
                // attempting a silent login.
                AntiLog.info(getTag(), "onInitSuccessListener doInitSuccess");
                SdkConfig.getInstance().setEjection(gameInfo.getEjection());
                setValidity(gameInfo.getValidity());
                if (listener != null) {
                    listener.onSucceed();
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                // The init error's code and message reach the listener unchanged.
                AntiLog.info(getTag(), "onInitFailureListener");
                if (listener != null) {
                    listener.onFailed(error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onReady() {
                AntiLog.info(getTag(), "onInitedListener");
                if (listener != null) {
                    listener.onSucceed();
                }
            }
        });
    }

    /**
     * 初始化sdk
     *
     * @param screenOrientation 屏幕方向
     * @param callback          初始化结果回调
     */
    @Deprecated
    public static void initSdkWithCallback(final Activity activity, String appId, final int screenOrientation, final InitCallback callback) {
        //初始化Sdk配置信息
        SdkConfig.getInstance().initialize(activity.getApplicationContext());
        SdkConfig.getInstance().setAppId(appId);
        SdkConfig.getInstance().setScreenOrientation(screenOrientation);
        // Stored before startInit so the later silent-login and anti-addiction callbacks can reach
        // it through getInitCallback.
        HykbSdk.initCallback = callback;
        AntiLog.cleanOldLogs();
        AntiLog.info(tag, "initSdk");
        GameInitController.getInstance().startInit(activity, new GameInitListener() {
            @Override
            public void onGameInfo(GameInfo gameInfo) {
                AntiLog.info(getTag(), "onInitSuccessListener doInitSuccess");
                SdkConfig.getInstance().setEjection(gameInfo.getEjection());
                // Unlike initSdk, the validity is read from gameInfo and passed to the silent
                // login instead of being stored in the static field, so a later login() still uses
                // the earlier static value.
                startLogin(activity, gameInfo);
            }

            @Override
            public void onFailure(ErrorResult error) {
                AntiLog.info(getTag(), "onInitFailureListener");
                if (getInitCallback() != null) {
                    getInitCallback().onError(error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onReady() {
                // When init finishes without game info, no silent login runs and the callback gets
                // whatever session LoginController currently holds.
                AntiLog.info(getTag(), "onInitedListener");
                if (getInitCallback() != null) {
                    getInitCallback().onInitFinished(getLoginUser());
                }
            }
        });
    }

    /**
     * 开始登录流程
     *
     * @param activity
     * @param gameInfo
     */
    public static void startLogin(final Activity activity, GameInfo gameInfo) {
        //先走本地登录检验
        loginWithToken(activity, gameInfo);
    }

    /**
     * 判断是否在有效期内
     *
     * @param validity 有效期（天）
     * @return 是否有效期
     */
    private static boolean isValid(int validity) {
        // Paid users are accepted whenever any login state is stored, without looking at validity;
        // all other users also need a positive validity and a login timestamp inside the window.
        if (UserInfo.isFromPaid()) {
            if (!TextUtils.isEmpty(UserInfo.getRawLoginState())) {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(UserInfo.getRawLoginState())) {
                return false;
            }
            // A validity of zero or less rejects every non-paid user, so login() falls back to the
            // interactive flow until a positive value has been stored.
            if (validity > 0) {
                long firstTime = UserInfo.getLoginTimestamp();
                // The stored timestamp is in seconds, so the window is built in seconds and scaled
                // by 1000 only for the comparison with currentTimeMillis; for validity 7 and
                // firstTime 1000, the offset is 604800 and expireTime is 605800.
                long offset = 86400L * validity;  //计算相差时多少秒
                long expireTime = firstTime + offset;
                long currentTime = System.currentTimeMillis();
                AntiLog.info(tag, "validity:" + validity + ",firstTime:" + firstTime + ",expireTime:" + expireTime + ",currentTime:" + currentTime);
                // The login must lie strictly in the past and the expiry strictly in the future; a
                // timestamp of zero or less fails the first test.
                if (firstTime > 0 && expireTime * 1000L > currentTime && firstTime * 1000L < currentTime) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the SDK is not initialized or no state is stored. The state is split on
     * '|' and fields 0, 1 and 2 are read, so fewer than three fields also gives null.
     */
    private static UserSession buildLoginInfo() {
        // With the nickname taken separately from UserInfo and placed second, fields 0, 1 and 2
        // fill the remaining UserSession arguments in order.
        if (SdkConfig.getInstance().isInitialized()) {
            String loginInfo = UserInfo.getRawLoginState();
            if (!TextUtils.isEmpty(loginInfo)) {
                String[] parse = loginInfo.split("\\|");
                if (parse != null && parse.length > 2) {
                    UserSession sessionInfo = new UserSession(parse[0],
                            UserInfo.getNick(), parse[1], parse[2]);
                    // The session's access token comes from LoginController, not from the stored
                    // state.
                    sessionInfo.setAccessToken(LoginController.getInstance().getSdkToken());
                    return sessionInfo;
                }
            }
        }
        return null;
    }

    /**
     * 静默登录流程
     *
     * @param activity
     * @param gameInfo
     */
    private static void loginWithToken(final Activity activity, GameInfo gameInfo) {
        // Any exception in this flow, including one from reading the session, ends like an invalid
        // state with onInitFinished(null), but in that case the stored login is not cleared.
        try {
            // Uses the game's validity from this init, not the static field.
            if (isValid(gameInfo.getValidity()))  //游戏定制的有效期
            {
                UserSession session = buildLoginInfo();
                LoginController.getInstance().initLogin(activity, session.getUserId(), session.getNick(), session.getType(), session.getToken(), new LoginCallback() {
                    @Override
                    public void onSuccess(int id, String msg) {
                        // On success the anti-addiction service starts first, then the real-name
                        // check, and only then does the init callback receive the session.
                        AntiLog.info(getTag(), "onLoginSuccessListener code:" + id + ",msg:" + msg + ",name:" + Thread.currentThread().getName());
                        //防沉迷
                        startZenvaRio(activity);
                        //检查实名
                        checkRealName(activity);
                        // 初始化回调
                        if (getInitCallback() != null) {
                            getInitCallback().onInitFinished(getLoginUser());
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        AntiLog.info(getTag(), "onLoginFailureListener code:" + error.getCode() + ",msg:" + error.getMessage());
                        //清除session
                        UserInfo.clearLogin();
                        // 初始化回调
                        if (getInitCallback() != null) {
                            // A rejected re-login reaches the init callback as a null session, not
                            // as an error.
                            getInitCallback().onInitFinished(null);
                        }
                    }
                });
            } else {
                //清除session
                UserInfo.clearLogin();
                // 初始化回调
                if (initCallback != null) {
                    initCallback.onInitFinished(null);
                }
            }
        } catch (Exception e) {
            // 初始化回调
            if (initCallback != null) {
                initCallback.onInitFinished(null);
            }
        }
    }

    /**
     * 唤起登陆
     */
    public static void login(final Activity activity) {
        //初始化Sdk配置信息
        SdkConfig.getInstance().initialize(activity.getApplicationContext());
        // Uses the static validity stored during initSdk; when that is not valid or the stored
        // state cannot be parsed, session is null and the interactive login below runs.
        UserSession session = isValid(validity) ? buildLoginInfo() : null;
        if (session != null) {
            // The stored credentials are checked again through LoginController before the game is
            // told of success.
            LoginController.getInstance().initLogin(activity, session.getUserId(), session.getNick(), session.getType(), session.getToken(), new LoginCallback() {
                @Override
                public void onSuccess(int id, String msg) {
                    AntiLog.info(getTag(), "onLoginSuccessListener code:" + id + ",msg:" + msg + ",name:" + Thread.currentThread().getName());
                    //防沉迷
                    startZenvaRio(activity);
                    //检查实名
                    checkRealName(activity);
                    // 回调
                    if (getAccountListener() != null) {
                        getAccountListener().onLoginSucceed(getLoginUser());
                    }
                }

                @Override
                public void onFailure(ErrorResult error) {
                    // A failed re-login clears the stored login before the account listener gets
                    // the error's code and message.
                    AntiLog.info(getTag(), "onLoginFailureListener code:" + error.getCode() + ",msg:" + error.getMessage());
                    //清除session
                    UserInfo.clearLogin();
                    // 回调
                    if (getAccountListener() != null) {
                        getAccountListener().onLoginFailed(error.getCode(), error.getMessage());
                    }
                }
            });
        } else {
            // Interactive login; unlike the re-login branch, a failure here leaves any stored
            // login untouched.
            LoginController.getInstance().login(activity, new LoginCallback() {
                @Override
                public void onSuccess(int code, String message) {
                    //防沉迷
                    startZenvaRio(activity);
                    //检查实名
                    checkRealName(activity);
                    // 回调
                    if (getAccountListener() != null) {
                        getAccountListener().onLoginSucceed(getLoginUser());
                    }
                }

                @Override
                public void onFailure(ErrorResult error) {
                    // 回调
                    if (getAccountListener() != null) {
                        getAccountListener().onLoginFailed(error.getCode(), error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 唤起登陆。
     * 兼容废弃的回调接口
     */
    @Deprecated
    public static void loginWithListener(final Activity activity, LoginListener listener) {
        //初始化Sdk配置信息
        SdkConfig.getInstance().initialize(activity.getApplicationContext());
        // This deprecated path always runs the interactive login, never the stored-state re-login,
        // and it notifies the listener before anti-addiction and the real-name check start, the
        // reverse of the order in login().
        HykbSdk.loginListener = listener;
        LoginController.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onSuccess(int code, String message) {
                // 登陆成功
                if (getLoginListener() != null) {
                    getLoginListener().onLoginResult(true, code, getLoginUser());
                }
                //防沉迷
                startZenvaRio(activity);
                //检查实名
                checkRealName(activity);
            }

            @Override
            public void onFailure(ErrorResult error) {
                // 登陆失败
                if (getLoginListener() != null) {
                    // A failed login passes a null user along with the error code.
                    getLoginListener().onLoginResult(false, error.getCode(), null);
                }
            }
        });
    }

    /**
     * 登出
     * 重置登录界面的登录信息
     */
    public static void logout(Activity activity) {
        // 停止服务
        AntiAddictManager.getInstance().stop();
        //清除页面缓存
        LoginController.getInstance().resetAndDismiss(activity);
    }

    /**
     * 启动防沉迷
     */
    public static void startZenvaRio(final Activity activity) {
        AntiLog.info("", "anti start");
        // Any running session is stopped before prepareZenvaRio and start, so each login begins
        // the service afresh.
        AntiAddictManager.getInstance().stop();
        LoginController.getInstance();
        UserInfo.prepareZenvaRio();
        // onStart and onComplete each report to both the init callback and the auth listener when
        // those are set, with zenvaRioError and sessionEndedError respectively; onComplete first
        // tells LoginController that the service finished.
        AntiAddictManager.getInstance().start(activity, new LifecycleListener() {
            @Override
            public void onStart() {
                if (getInitCallback() != null) {
                    ApiResult error = ErrorResult.zenvaRioError();
                    getInitCallback().onError(error.getCode(), error.getMessage());
                }
                if (getAuthListener() != null) {
                    ApiResult error = ErrorResult.zenvaRioError();
                    getAuthListener().onResult(error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onComplete() {
                LoginController.getInstance().onZenvaRioFinished();
                if (getInitCallback() != null) {
                    ApiResult result = ErrorResult.sessionEndedError();
                    getInitCallback().onError(result.getCode(), result.getMessage());
                }
                if (getAuthListener() != null) {
                    ApiResult result = ErrorResult.sessionEndedError();
                    getAuthListener().onResult(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onCancel() {
                // Cancelling returns to login through loginWithStats on the same activity.
                LoginController.Holder.INSTANCE.loginWithStats(activity);
            }
        });
    }

    /**
     * 获取授权结果的监听回调器
     *
     * @return 回调监听类
     */
    public static AuthListener getAuthListener() {
        return authListener;
    }

    /**
     * 检查实名
     */
    public static void checkRealName(final Activity activity) {
        // Ejection 0 comes from gameInfo.getEjection() at init and turns off the real-name check.
        if (SdkConfig.getInstance().getEjection() == 0) {
            return;
        }
        // When the kick-out check succeeds, the session ends: the init callback and the account
        // listener both get sessionEndedError, the latter as a login failure. When it fails, the
        // SDK logs out, which stops anti-addiction and resets the login screen.
        KickOutPresenter.getInstance().attachWithListener(activity, new SimpleListener() {
            @Override
            public void onSuccess() {
                ApiResult result = ErrorResult.sessionEndedError();
                if (getInitCallback() != null) {
                    getInitCallback().onError(result.getCode(), result.getMessage());
                }
                if (getAccountListener() != null) {
                    getAccountListener().onLoginFailed(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onFailure() {
                logout(activity);
            }
        });
    }
}
