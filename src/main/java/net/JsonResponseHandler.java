package net;

import org.json.JSONException;

import callback.ResponseCallback;

/**
 * A response callback that parses the body as JSON; a body that isn't JSON is an error (-1).
 */
public abstract class JsonResponseHandler implements ResponseCallback {

    public abstract void onResponse(String response) throws JSONException;

    public abstract void onError(int errorCode, String errorMsg);

    @Override
    public void onSuccess(String response) {
        try {
            onResponse(response);
        } catch (JSONException e) {
            onError(-1, e.getMessage());
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        onError(code, msg);
    }
}
