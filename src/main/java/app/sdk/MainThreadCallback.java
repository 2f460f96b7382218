/*
 * Adapts the raw-response callback used by the request tasks to the string-based ResponseCallback,
 * delivering both outcomes on the main thread through TaskDispatcher. UrlConnectionClient.getAsync
 * wraps the caller's callback in this class.
 */
package app.sdk;

import java.io.IOException;

import callback.RawResponseCallback;
import callback.ResponseCallback;
import http.HttpResponse;
import app.util.StreamUtil;
import app.util.TaskDispatcher;

public final class MainThreadCallback implements RawResponseCallback {

    public final ResponseCallback callback;

    public MainThreadCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(final int code, final String message) {
        TaskDispatcher.runOnMain(new Runnable() {
            @Override
            public final void run() {
                // A null wrapped callback turns the posted notification into a no-op.
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    @Override
    public final void onSuccess(HttpResponse response) throws IOException {
        // The body is read on the worker thread that calls onSuccess, before anything is posted,
        // so the stream read stays off the main thread and a read error propagates as IOException
        // to that caller.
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
