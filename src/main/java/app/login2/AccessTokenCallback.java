/*
 * Parses the access-token reply into an AccessTokenResult and hands it to the caller's callback,
 * logging under the owning controller's tag.
 */
package app.login2;

import org.json.JSONException;
import org.json.JSONObject;

import app.result.ApiResult;
import app.callback.ResultCallback;
import app.response.ResponseListener;
import app.util.AntiLog;

/***
 * 响应控制器
 */
public final class AccessTokenCallback implements ResponseListener {

    public final TokenLoginController owner;
    public final ResultCallback callback;

    public AccessTokenCallback(TokenLoginController owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponseError(int code, String message) {
        AntiLog.info(TokenLoginController.getErrorTag(owner), "accessToken onResponseError code:" + code + ",msg:" + message);
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public final void onResponseSuccess(String data) throws JSONException {
        AntiLog.info(TokenLoginController.getResponseTag(owner), "accessToken onResponseSuccess");
        // Malformed data throws JSONException out of this method before any callback runs.
        JSONObject json = new JSONObject(data);

        ApiResult<AccessToken> result = new AccessTokenResult();
        // The result always holds an AccessToken, but its token is filled only when the code is
        // 100 and a "result" object exists; otherwise the token stays null and the callback still
        // gets onSuccess carrying the other code.
        result.setCode(json.optInt("code"));
        AccessToken response = new AccessToken();
        result.setData(response);
        if (result.getCode() == 100) {
            JSONObject child = json.optJSONObject("result");
            if (child != null) {
                response.setToken(child.optString("access_token"));
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
