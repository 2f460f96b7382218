/*
 * Background job behind UrlConnectionClient.postJsonAsync. It opens a configured connection,
 * writes the JSONObject's string form as the POST body, and lets
 * UrlConnectionClient.handleResponse read the status and post either SuccessNotifier or
 * ErrorResponseNotifier to the main thread. It takes the string ResponseCallback directly and adds
 * no headers, so the failure mapping is done inline. Network, TLS and timeout exceptions become
 * AntiStatus.NETWORK_ERROR with a fixed message, and all others become -4000 with the exception's
 * message.
 */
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
import app.result.AntiStatus;
import app.util.AntiLog;
import app.util.TaskDispatcher;

public final class PostJsonTask implements Runnable {

    public final UrlConnectionClient client;
    public final String url;
    public final JSONObject body;
    public final ResponseCallback callback;

    public PostJsonTask(UrlConnectionClient client,
                        String url,
                        JSONObject body,
                        ResponseCallback callback) {
        this.client = client;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            AntiLog.info(client.tag, "requestPost url:" + url);
            connection = client.openConnection(url);
            // The method and the doOutput flag must be set before getOutputStream, because
            // getOutputStream opens the connection implicitly and no explicit connect call is
            // made.
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // PrintWriter encodes the body with the platform default charset, which is UTF-8 on
            // Android.
            final PrintWriter writer = new PrintWriter(connection.getOutputStream());
            // A null body throws NullPointerException here, and that ends in the -4000 failure
            // path.
            String requestBody = body.toString();
            writer.write(requestBody);
            // Flushing pushes the buffered body out before handleResponse calls getResponseCode,
            // which waits for the server's reply.
            writer.flush();
            UrlConnectionClient.handleResponse(client, connection, callback);
            writer.close();
        } catch (final Exception exception) {
            TaskDispatcher.runOnMain(new Runnable() {
                @Override
                public final void run() {
                    if (callback != null) {
                        // Every IOException subclass matches, so an HTTP read timeout
                        // (SocketTimeoutException) is reported as NETWORK_ERROR.
                        if ((exception instanceof UnknownHostException) ||
                                (exception instanceof ConnectException) ||
                                (exception instanceof TimeoutException) ||
                                (exception instanceof ProtocolException) ||
                                (exception instanceof IOException) ||
                                (exception instanceof EOFException) ||
                                (exception instanceof SSLException) ||
                                (exception instanceof SSLHandshakeException)) {
                            AntiLog.info(client.tag, "请检测网络:" + exception.getMessage());
                            callback.onFailure(AntiStatus.NETWORK_ERROR, "请检测网络");
                        } else {
                            // Non-network failures keep their own message, for example the
                            // NullPointerException from a null body.
                            callback.onFailure(-4000, exception.getMessage());
                        }
                    }
                }
            });
        } finally {
            // The posted failure Runnable uses only the exception and the callback, so closing the
            // connection here does not affect it.
            client.closeConnection(connection);
        }
    }

}
