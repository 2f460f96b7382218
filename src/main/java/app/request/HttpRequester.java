/*
 * Joins a path onto a fixed base URL and posts form or JSON bodies through the shared HTTP client
 * from SdkComponents. Each send records the full URL before dispatch, so getUrl reports this
 * instance's most recent request. Callers using ResponseListener are wrapped in an adapter that
 * forwards bodies and error codes as ResponseCallback events.
 */
package app.request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.ResponseListener;
import app.sdk.SdkComponents;
import app.util.AntiLog;
import callback.ResponseCallback;

/**
 * Sends requests to one host through the SDK's HTTP client; getUrl is the last request's URL.
 */
public class HttpRequester {

    private final String baseUrl;
    /**
     * Null until the first post or postJson, and overwritten by every send.
     */
    private String url;

    public HttpRequester(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public void post(String path, Map params, Map headers, ResponseListener listener) {
        // Converts the listener and delegates, so both post overloads share URL building and
        // dispatch.
        post(path, params, headers, adapt(listener));
    }

    public void post(String path, Map params, Map headers, ResponseCallback callback) {
        url = baseUrl + path;
        SdkComponents.getInstance().getHttpClient().postAsync(url, params, headers, callback);
    }

    public void postJson(String path, JSONObject params, ResponseListener listener) {
        url = baseUrl + path;
        // JSON posts take no headers and always go through the adapter.
        SdkComponents.getInstance().getHttpClient().postJsonAsync(url, params, adapt(listener));
    }

    /**
     * A body the listener can't parse is only logged; the listener is not told.
     */
    private static ResponseCallback adapt(final ResponseListener listener) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    listener.onResponseSuccess(response);
                } catch (JSONException e) {
                    AntiLog.error("HttpRequester", "bad response:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures pass straight through with the client's code and message.
                listener.onResponseError(code, msg);
            }
        };
    }
}
