package app.http;

import java.util.Map;

/**
 * A request's outcome together with the URL and parameters it was sent with.
 */
public interface HttpCallback {

    void onResponseSuccess(String url, Map<String, Object> params, String response);

    void onResponseError(String url, Map<String, Object> params, int code, String msg);
}
