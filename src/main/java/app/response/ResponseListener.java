package app.response;

import org.json.JSONException;

/**
 * A request's raw outcome: the body, or an error code with its message.
 */
public interface ResponseListener {

    void onResponseSuccess(String response) throws JSONException;

    void onResponseError(int code, String msg);
}
