/*
 * Adapts the raw-response callback to the string-based ResponseCallback in the same way as
 * MainThreadCallback; UrlConnectionClient.postAsync wraps the caller's callback in this class.
 * Failures and bodies both reach the caller on the main thread via TaskDispatcher.
 */
package app.sdk;

import java.io.IOException;

import callback.RawResponseCallback;
import callback.ResponseCallback;
import http.HttpResponse;
import app.util.StreamUtil;
import app.util.TaskDispatcher;

public final class MainThreadCallbackB implements RawResponseCallback {

    public final ResponseCallback callback;

    public MainThreadCallbackB(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final int code, final String message) {
        TaskDispatcher.runOnMain(new Runnable() {
            @Override
            public final void run() {
                // A null wrapped callback makes the posted failure a no-op.
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    @Override
    public final void onSuccess(HttpResponse response) throws IOException {
        // The stream is read fully on the worker thread before posting, so only the finished
        // string crosses to the main thread, and read errors surface as IOException to the caller.
        final String responseBody = StreamUtil.readString(response.getInputStream());
        TaskDispatcher.runOnMain(new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    try {
                        callback.onSuccess(responseBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
