package app.sdk;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import callback.ResponseCallback;
import app.util.AntiLog;
import app.util.TaskDispatcher;

/**
 * Worker-thread POST of a JSON body, answered through handleResponse instead of the raw callback.
 */
public final class PostJsonTask implements Runnable {

    public final UrlConnectionClient client;
    public final String url;
    public final JSONObject body;
    public final ResponseCallback callback;

    public PostJsonTask(UrlConnectionClient paramUrlConnectionClient,
                        String paramString,
                        JSONObject paramJSONObject,
                        ResponseCallback paramResponseCallback) {
        client = paramUrlConnectionClient;
        url = paramString;
        body = paramJSONObject;
        callback = paramResponseCallback;
    }

    @Override
    public final void run() {
        HttpURLConnection localHttpURLConnection = null;
        try {
            AntiLog.info(client.tag, "requestPost url:" + url);
            localHttpURLConnection = client.openConnection2(url);
            localHttpURLConnection.setRequestMethod("POST");
            localHttpURLConnection.setDoInput(true);
            localHttpURLConnection.setDoOutput(true);
            // PrintWriter uses the platform default charset for the JSON text.
            final PrintWriter localPrintWriter = new PrintWriter(localHttpURLConnection.getOutputStream());
            String requestBody = body.toString();
            localPrintWriter.write(requestBody);
            // Flushing sends the body; the response is read while the writer is still open.
            localPrintWriter.flush();
            // A non-success status is reported as a failure with the HTTP code, not as an
            // exception.
            UrlConnectionClient.handleResponse(client, localHttpURLConnection, callback);
            localPrintWriter.close();
        } catch (final Exception exception) {
            TaskDispatcher.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    ResponseCallback callback = PostJsonTask.this.callback;
                    if (callback != null) {
                        // Any IOException, including a read failure on the response, gives -4001
                        // with a fixed message.
                        if ((exception instanceof UnknownHostException) ||
                                (exception instanceof ConnectException) ||
                                (exception instanceof TimeoutException) ||
                                (exception instanceof ProtocolException) ||
                                (exception instanceof IOException) ||
                                (exception instanceof EOFException) ||
                                (exception instanceof SSLException) ||
                                (exception instanceof SSLHandshakeException)) {
                            AntiLog.info(client.tag, "请检测网络:" + exception.getMessage());
                            PostJsonTask.this.callback.onFailure(-4001, "请检测网络");
                        } else {
                            // Other exceptions, such as a null body, pass their own message with
                            // -4000.
                            callback.onFailure(-4000, exception.getMessage());
                        }
                    }
                }
            });
        } finally {
            // Runs before the posted notifier, so later work may not touch the connection.
            client.closeConnection(localHttpURLConnection);
        }
    }

}
