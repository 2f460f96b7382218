package app.sdk;

import callback.ResponseCallback;

/**
 * Delivers a response body on the main thread; exceptions from the callback are dropped silently.
 */
public final class SuccessNotifier implements Runnable {

    public final ResponseCallback callback;
    public final String responseBody;

    public SuccessNotifier(ResponseCallback paramResponseCallback, String paramString) {
        callback = paramResponseCallback;
        responseBody = paramString;
    }

    @Override
    public final void run() {
        ResponseCallback localResponseCallback = callback;
        if (localResponseCallback != null) {
            try {
                localResponseCallback.onSuccess(responseBody);
            } catch (Exception localException) {
            }
        }
    }
}
