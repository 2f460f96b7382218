package net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

import callback.RawResponseCallback;
import callback.ResponseCallback;
import http.HttpResponse;

/**
 * Base of the SDK's HTTP clients: timeouts, status check and the hand-over of a response.
 */
public abstract class HttpClientBase {

    public final String tag = getClass().getSimpleName();
    public int connectTimeout = 15000;
    public int readTimeout = 15000;

    public abstract void getAsync(String url, Map<String, Object> params, Map<String, String> headers, ResponseCallback callback);

    public abstract void postAsync(String url, Map<String, Object> params, Map<String, String> headers, ResponseCallback callback);

    public abstract void postJsonAsync(String url, JSONObject params, ResponseCallback callback);

    public boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    public void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * A success status hands the response on for reading; any other status is a failure with the
     * status and its message.
     */
    public void dispatchResponse(HttpURLConnection connection, RawResponseCallback callback) throws IOException {
        int code = connection.getResponseCode();
        if (callback == null) {
            return;
        }
        if (isSuccessCode(code)) {
            callback.onSuccess(new HttpResponse(connection));
        } else {
            callback.onFailure(code, connection.getResponseMessage());
        }
    }
}
