/*
 * Builds and sends the login requests and the error reports. buildCommonParams supplies the shared
 * entries, used as headers for the grant request and as the second map passed to ErrorReporter.
 * The grant and init parameter sets carry a time in milliseconds and a signature over the app id,
 * a user id, the endpoint path and that same time. The access-token request instead posts a JSON
 * body to the auth host.
 */
package app.login2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.report.ErrorReporter;
import app.request.HttpRequester;
import app.sdk.SdkComponents;
import app.sdk.SdkConfig;
import app.sdk.StringCodec;
import app.util.SignUtils;

public final class SdkRequests {

    public static HashMap buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("packageName", SdkConfig.getInstance().getContext().getPackageName());
        params.put("sdkVersion", "1.2.4.0");
        // SdkComponents may add further entries to the map before it is returned.
        SdkComponents.getInstance().prepareParams(params);
        return params;
    }

    public static void reportAuthFailure(int code, String msg) {
        HashMap<String, Object> params = new HashMap<>();
        // A failed app authorization has no request URL, so requestUrl is empty.
        params.put("requestUrl", "");
        params.put("errorCode", code);
        params.put("errorMsg", msg);
        params.put("action", "快爆app授权失败");
        params.put("bizType", "login");
        params.put("sdkVersion", "1.2.4.0");
        ErrorReporter.report(params, buildCommonParams(), null);
    }

    public static void reportCheckFailure(String url, int code, String msg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("requestUrl", url);
        params.put("errorCode", code);
        params.put("errorMsg", msg);
        params.put("action", "用户校验");
        params.put("bizType", "login");
        params.put("sdkVersion", "1.2.4.0");
        ErrorReporter.report(params, buildCommonParams(), null);
    }

    public static void requestAccessToken(String userId, String type, String token, AccessTokenCallback listener) {
        JSONObject params = new JSONObject();
        // The c, a and v entries select the server action; if a put throws, the trace is printed
        // and the request is still sent with the fields set so far.
        try {
            params.put("c", "authgame");
            params.put("a", "getAccessToken");
            params.put("v", "1546");
            params.put("app_id", SdkConfig.getInstance().getAppId());
            params.put("uid", userId);
            params.put("type", type);
            params.put("user_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The AccessTokenCallback parses whatever reply this post receives.
        new HttpRequester(SdkComponents.getInstance().getServiceUrls().getAuthHost()).postJson("kuaibao/android/devsdk.php", params, listener);
    }

    public static void requestGrant(String userId, String type, String token, LoginResponseHandler listener) {
        String appId = SdkConfig.getInstance().getAppId();
        long time = System.currentTimeMillis();
        // The same time value is signed as a string and sent as a number, so both sides of the
        // check use one instant.
        String sign = SignUtils.buildSign(appId, userId, "user/grant", String.valueOf(time), "APP_KEY_PLACEHOLDER");
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", appId);
        params.put("time", time);
        params.put("sign", sign);

        HashMap headers = buildCommonParams();
        // The user id, type and token are joined with '|', encoded and sent in the KBU header, not
        // in the body.
        headers.put("KBU", StringCodec.encode(userId + "|" + type + "|" + token));

        HttpRequester httpRequester = new HttpRequester(SdkComponents.getInstance().getServiceUrls().getApiHost());
        // The handler gets this requester and the same params map, so its callbacks can report the
        // URL and parameters of this request.
        httpRequester.post("user/grant", params, headers,
                new GrantResponseHandler(listener, httpRequester, params));
    }

    public static HashMap buildInitParams() {
        String appId = SdkConfig.getInstance().getAppId();
        long time = System.currentTimeMillis();
        // Init signs with the user id "0" and the path game/init.
        String sign = SignUtils.buildSign(appId, "0", "game/init", String.valueOf(time), "APP_KEY_PLACEHOLDER");
        HashMap params = new HashMap<>();
        params.put("gameId", appId);
        params.put("time", time);
        params.put("sign", sign);
        return params;
    }
}
