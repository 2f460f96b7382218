/*
 * Turns authorization results into a logged-in user. Results come from the authorization activity
 * through handleActivityResult or from a web login through handleWebLoginResult, and both pass the
 * user's id, nick, type and token to loginWithUser. That method sends a grant through the model
 * built by createModel and maps the grant's result code to success, limit, real-name or failure
 * calls on the view, saving login state only on success. The activity-result failures that carry
 * data also send an error report.
 */
package app.login2;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.result.ErrorResult;
import app.result.ApiResult;
import app.callback.ResultCallback;
import app.contract.BaseView;
import app.presenter.AbstractPresenter;
import app.sdk.AppStringIds;
import app.sdk.SdkConfig;
import app.util.AntiLog;
import app.util.UserInfo;

/***
 * 用户控制器
 */
public final class LoginHandler extends AbstractPresenter implements LoginView {
    public LoginHandler(LoginCallbackView view) {
        super(view);
    }

    /**
     * Written only in the 1000 branch of loginWithUser and never cleared here, so after a failed
     * login it still holds the previous value.
     */
    public String accessToken;

    @Override
    public final BaseView createModel() {
        // The model is a TokenLoginController, which implements LoginRequester, so the cast of
        // model in loginWithUser holds when the base class keeps this value.
        return new TokenLoginController(this);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        AntiLog.info(tag, "checkLoginActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        String uid;
        String token;
        String type;
        String nick;
        // Result code 100 with data means the authorization page returned a user, and all four
        // extras must be non-empty before a grant is tried; any other code, or null data, counts
        // as a cancel and is not reported.
        if (resultCode == 100 && data != null) {
            uid = data.getStringExtra("user_info_sdk_id");
            token = data.getStringExtra("user_info_sdk_token");
            type = data.getStringExtra("user_info_sdk_type");
            nick = data.getStringExtra("user_info_sdk_nick");
            AntiLog.info(tag, "uid：" + uid + "，type：" + type + ",nick：" + nick);
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(type)
                    || TextUtils.isEmpty(token) || TextUtils.isEmpty(nick)) {
                // 登陆失败
                ApiResult error = ErrorResult.userDataError();
                ((LoginCallbackView) view).onLoginFailure(error.getCode(), error.getMessage());
                AntiLog.info(tag, "checkLoginActivityResult onLoginFailure");
                // The report message lists every field, so it shows which one was empty.
                String msg = "用户数据异常:" + "uid=" + uid + ",type=" + type + ",token=" + token + ",nick=" + nick;
                SdkRequests.reportAuthFailure(error.getCode(), msg);
            } else {
                AntiLog.info(tag, "checkLoginActivityResult checkUser");
                //校验UID
                loginWithUser(uid, nick, type, token);
            }
        } else if (resultCode == 2002 && data != null) {
            // api校验失败
            String error = data.getStringExtra("user_info_sdk_failmsg");
            // The page's failure text becomes the message and the result code 2002 becomes the
            // error code, so the view and the report both see 2002.
            ErrorResult apiError = new ErrorResult(resultCode, error);
            // 登陆失败
            ((LoginCallbackView) view).onLoginFailure(apiError.getCode(), apiError.getMessage());
            SdkRequests.reportAuthFailure(apiError.getCode(), apiError.getMessage());
        } else {
            // 登陆失败
            ApiResult apiError = ErrorResult.loginCanceledError();

            // 登陆失败
            ((LoginCallbackView) view).onLoginFailure(apiError.getCode(), apiError.getMessage());
        }
    }

    /**
     * Only code 100 counts as success; any other code reaches the view with an empty message.
     */
    public final void handleWebLoginResult(String json, int code, String msg) {
        AntiLog.info(tag, "checkLoginWebResult code:" + code + ",msg:" + msg);
        // An empty JSON string does nothing. A missing key or malformed JSON fails with
        // userDataError.
        if (code == 100) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String uid = jsonObject.getString("userId");
                    String nick = jsonObject.getString("nick");
                    String token = jsonObject.getString("token");
                    String type = jsonObject.getString("loginType");
                    // The JSON fields go into the same grant call as the activity path, in the
                    // order uid, nick, type, token.
                    loginWithUser(uid, nick, type, token);
                } catch (JSONException e) {
                    AntiLog.error(tag, "e:" + e.getMessage());
                    ApiResult error = ErrorResult.userDataError();
                    ((LoginCallbackView) view).onLoginFailure(error.getCode(), error.getMessage());
                }
            }
        } else {
            // 登陆失败
            ((LoginCallbackView) view).onLoginFailure(code, "");
        }
    }

    /**
     * 快爆授权登录
     *
     * @param uid   uid
     * @param nick  昵称
     * @param type  类型
     * @param token 用户token
     */
    public final void loginWithUser(final String uid, final String nick, final String type, final String token) {
        ((LoginRequester) model).grant(uid, nick, type, token, new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                // Once the view is finished, a late network result is dropped instead of being
                // shown.
                if (((LoginCallbackView) view).isFinished()) {
                    return;
                }
                // 登录失败
                ((LoginCallbackView) view).onLoginFailure(code, message);
            }

            @Override
            public void onSuccess(Object data) {
                UserInfoResult response = (UserInfoResult) data;
                if (((LoginCallbackView) view).isFinished()) {
                    return;
                }
                // 1000 logs in, 2003 shows a limit message, 2002 shows the real-name content, and
                // any other code goes to onLoginFailure with the server's message.
                switch (response.getCode()) {
                    case 1000: {
                        //清除session
                        UserInfo.clearLogin();
                        // 登录成功
                        UserInfo.setNick(nick);
                        // The access token comes from the token request made after the grant.
                        accessToken = response.getData().getAccessToken();
                        UserInfo.saveLoginInfo(uid, type, token);
                        // Stored in seconds because isValid multiplies it by 1000 before comparing
                        // with currentTimeMillis; for example, 5000123 ms is stored as 5000.
                        UserInfo.setLoginTimestamp(System.currentTimeMillis() / 1000L);  //存到秒，方便计算
                        ((LoginCallbackView) view).onLoginSuccess();
                        break;
                    }
                    case 2003: {
                        // 提示信息
                        ((LoginCallbackView) view).onLoginLimit(response.getMessage(),
                                SdkConfig.getInstance().getContext().getString(AppStringIds.title),
                                SdkConfig.getInstance().getContext().getString(AppStringIds.tip_confirm));
                        break;
                    }
                    case 2002: {
                        ((LoginCallbackView) view).onRealNameRestricted(response.getData().getContent(),
                                SdkConfig.getInstance().getContext().getString(AppStringIds.title),
                                SdkConfig.getInstance().getContext().getString(AppStringIds.auth_confirm));
                        break;
                    }
                    default: {
                        // 通知前端接入方
                        ((LoginCallbackView) view).onLoginFailure(response.getCode(), response.getMessage());
                        break;
                    }
                }

            }
        });
    }
}
