/*
 * Runnable that UrlConnectionClient.handleResponse posts to the main thread when the status is not
 * a success code. It reports the status and the connection's response message to the callback.
 */
package app.sdk;

import java.io.IOException;
import java.net.HttpURLConnection;

import callback.ResponseCallback;

public final class ErrorResponseNotifier implements Runnable {

    public final ResponseCallback callback;
    public final int responseCode;
    public final HttpURLConnection connection;

    public ErrorResponseNotifier(ResponseCallback callback,
                                 int responseCode,
                                 HttpURLConnection connection) {
        this.callback = callback;
        this.responseCode = responseCode;
        this.connection = connection;
    }

    @Override
    public final void run() {
        if (callback != null) {
            // If reading the response message throws IOException, the exception is swallowed and
            // the callback receives no failure notification at all.
            try {
                callback.onFailure(responseCode, connection.getResponseMessage());
            } catch (IOException ignored) {
            }
        }
    }
}
