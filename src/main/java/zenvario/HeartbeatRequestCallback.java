package zenvario;

import java.util.HashMap;
import java.util.Map;

import callback.ResponseCallback;
import app.http.HttpCallback;

/**
 * Turns a plain response callback into the HTTP listener's form, tagging each success or failure
 * with the path and parameter map the request was built with. With a null listener the result is
 * dropped without notice.
 */
public final class HeartbeatRequestCallback implements ResponseCallback {
    public final HttpCallback listener;
    public final String path;
    public final Map params;

    public HeartbeatRequestCallback(AntiCheckCallback listener, String path, HashMap params) {
        this.listener = listener;
        this.path = path;
        this.params = params;
    }

    @Override
    public void onFailure(int code, String msg) {
        if(listener != null) {
            listener.onResponseError(path, params, code, msg);
        }
    }

    @Override
    public void onSuccess(String result) {
        if(listener != null) {
            listener.onResponseSuccess(path, params, result);
        }
    }
}
