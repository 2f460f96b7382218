package zenvario;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;
import net.JsonResponseHandler;

/**
 * Maps the alive-check response codes to results or errors for the callback.
 */
public final class HeartbeatResponseHandler extends JsonResponseHandler {

    public final ResultCallback callback;

    public HeartbeatResponseHandler(ConfigLoadCallback owner) {
        super();
        this.callback = owner;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        JSONObject result = json.optJSONObject("result");

        // Code 100 with a result object reports its alive flag, which is false when the key is
        // absent. Code 5001 reports not alive; any other answer is an error.
        if (code == 100 && result != null) {
            boolean alive = result.optBoolean("alive");
            callback.onSuccess(alive);
        } else if (code == 5001){
            callback.onSuccess(Boolean.FALSE);
        } else {
            callback.onError(code, msg);
        }

    }
}
