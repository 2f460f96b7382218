/*
 * Turns a ResponseListener reply into HttpCallback calls that also carry the request URL and
 * parameters, taken from the requester and map given at construction. With a null listener, both
 * the success and the error reply are dropped.
 */
package app.login2;

import java.util.HashMap;
import java.util.Map;

import app.request.HttpRequester;
import app.http.HttpCallback;
import app.response.ResponseListener;

/**
 * 快爆登陆请求回调
 */
public final class GrantResponseHandler implements ResponseListener {
    public final HttpCallback listener;
    public final Map params;
    public final HttpRequester requester;

    /**
     * The LoginResponseHandler is kept through its HttpCallback type.
     */
    public GrantResponseHandler(LoginResponseHandler listener, HttpRequester requester, HashMap params) {
        this.listener = listener;
        this.requester = requester;
        this.params = params;
    }

    @Override
    public final void onResponseError(int statusCode, String errorMsg) {
        if (listener != null) {
            listener.onResponseError(requester.getUrl(), params, statusCode, errorMsg);
        }
    }

    @Override
    public final void onResponseSuccess(String response) {
        if (listener != null) {
            listener.onResponseSuccess(requester.getUrl(), params, response);
        }
    }
}
