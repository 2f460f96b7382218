/*
 * Builds the JSON body for the authgame checkAlive call. It holds fixed c, a and v values, the
 * configured app id, and the current user's id, login type and token, all read fresh into a new
 * object on each call.
 */
package zenvario;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.SdkConfig;
import app.util.UserInfo;

public final class AliveRequest {
    /**
     * All user fields are read from UserInfo on each call.
     */
    public static JSONObject buildCheckAliveParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("c", "authgame");
        params.put("a", "checkAlive");
        params.put("v", "1546");
        params.put("app_id", SdkConfig.getInstance().getAppId());
        params.put("uid", UserInfo.getUserId());
        params.put("type", UserInfo.getLoginType());
        params.put("user_token", UserInfo.getToken());

        return params;
    }
}
