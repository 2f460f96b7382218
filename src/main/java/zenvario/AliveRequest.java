package zenvario;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.SdkConfig;
import app.util.UserInfo;

public final class AliveRequest {
    /**
     * All user fields are read from UserInfo on each call. The key type carries the session key
     * and user_token carries the extra info.
     */
    public static JSONObject buildCheckAliveParams() throws JSONException {
        JSONObject println = new JSONObject();
        println.put("c", "authgame");
        println.put("a", "checkAlive");
        println.put("v", "1546");
        println.put("app_id", SdkConfig.getInstance().getAppId());
        println.put("uid", UserInfo.getUserId());
        println.put("type", UserInfo.getSessionKey());
        println.put("user_token", UserInfo.getExtraInfo());

        return println;
    }
}
