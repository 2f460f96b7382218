/*
 * Runnable that UrlConnectionClient.handleResponse posts to the main thread to hand an
 * already-read response body to the callback's onSuccess.
 */
package app.sdk;

import callback.ResponseCallback;

public final class SuccessNotifier implements Runnable {

    public final ResponseCallback callback;
    public final String responseBody;

    public SuccessNotifier(ResponseCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public final void run() {
        // With a null callback the body is discarded.
        if (callback != null) {
            try {
                callback.onSuccess(responseBody);
            } catch (Exception ignored) {
            }
        }
    }
}
