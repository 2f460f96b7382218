/*
 * Turns the login HTTP response into a UserInfoResult for the callback, adding an access token
 * after a 1000 code. On 1000 it records the fcm switch and requests a token through
 * TokenLoginController with the saved user id, type and token, holding the callback until that
 * request ends. Code 2002 keeps the content text. Any code other than 1000, 2002 and 2003 is also
 * reported as a check failure. Empty bodies and parse errors reach onError with -1; transport
 * errors pass through.
 */
package app.login2;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import app.callback.ResultCallback;
import app.http.HttpCallback;
import app.sdk.AppStringIds;
import app.sdk.SdkConfig;
import app.util.AntiLog;

public final class LoginResponseHandler implements HttpCallback {
    public final ResultCallback callback;
    public final String userId;
    public final String type;
    public final String token;
    public final TokenLoginController owner;

    public LoginResponseHandler(TokenLoginController owner, ResultCallback callback, String userId, String nick, String type, String token) {
        this.owner = owner;
        this.callback = callback;
        this.userId = userId;
        this.type = type;
        this.token = token;
    }

    @Override
    public final void onResponseSuccess(String url, Map<String, Object> params, String response) {
        AntiLog.info(TokenLoginController.getLogTag(owner), "login onResponseSuccess response:" + response);
        if (TextUtils.isEmpty(response)) {
            if (callback != null) {
                callback.onError(-1, SdkConfig.getInstance().getContext().getString(AppStringIds.EMPTY_RESPONSE));
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            UserInfoResult result = new UserInfoResult();
            result.setCode(jsonObject.optInt("code"));
            result.setMessage(jsonObject.optString("msg"));
            AntiLog.info(TokenLoginController.getGrantTag(owner), "code:" + result.getCode() + ":" + result.getMessage());
            final UserInfo userInfo = new UserInfo();
            result.setData(userInfo);

            JSONObject data = jsonObject.optJSONObject("data");
            // Every parsed code reaches onSuccess, so the caller reads the outcome from the
            // result's code; only exceptions and empty bodies use onError.
            switch (result.getCode()) {
                case 1000:
                    // data must be present for 1000 and 2002; a missing object throws here and
                    // ends in onError(-1).
                    SdkConfig.getInstance().setFcmSwitch(data.optInt("fcm"));
                    AntiLog.info(TokenLoginController.getGrantResponseTag(owner), "get access token");
                    // The callback fires only after the token request finishes, with the same
                    // result on success or error. The access token is set only when the token code
                    // is 100.
                    owner.requestAccessToken(userId, type, token, new ResultCallback<AccessTokenResult>() {
                        @Override
                        public void onSuccess(AccessTokenResult tokenResult) {
                            // Only token code 100 sets the access token. Any other code, for
                            // example 101, delivers the login result without it.
                            if (tokenResult.getCode() == 100) {
                                userInfo.setAccessToken(tokenResult.getData().getToken());
                            }
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }

                        // A failed token request still delivers the login result through
                        // onSuccess, without a token.
                        @Override
                        public void onError(int code, String msg) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                    break;
                case 2003:
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    break;
                case 2002:
                    // Copies the content text onto UserInfo before delivery.
                    userInfo.setContent(data.optString("content"));
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    break;
                default:
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    // Sent after the callback, with the request URL, code and message.
                    SdkRequests.reportCheckFailure(url, result.getCode(), result.getMessage());
                    break;
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    @Override
    public final void onResponseError(String url, Map<String, Object> params, int code, String msg) {
        AntiLog.info(TokenLoginController.getErrorTag(owner), "login onResponseError code:" + code + ",msg:" + msg);
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
