/*
 * Background job behind UrlConnectionClient.doPost that sends a form-style POST. It copies and
 * logs each header, encodes the body map with UrlBuilder.buildQuery, writes it as bytes, and then
 * lets the client dispatch the response to the raw callback. Failures go to PostFailureNotifier on
 * the main thread, and the finally block hands the connection, possibly null, to closeConnection.
 */
package app.sdk;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

import callback.RawResponseCallback;
import app.util.AntiLog;
import app.util.TaskDispatcher;
import app.util.UrlBuilder;

public final class PostRequestTask implements Runnable {

    public final UrlConnectionClient client;
    public final String url;
    public final Map headers;
    public final Map body;
    public final RawResponseCallback callback;

    public PostRequestTask(UrlConnectionClient client,
                           String url,
                           Map headers,
                           Map body,
                           RawResponseCallback callback) {
        this.client = client;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;

        try {
            AntiLog.info(client.tag, "requestPost url:" + url);
            connection = client.openConnection(url);
            if (headers != null && !headers.isEmpty()) {
                String key;
                // Each header is logged under the client tag before the update clause sets it. A
                // non-String key or value throws ClassCastException, which is routed to the
                // failure notifier.
                for (Iterator iter = headers.keySet().iterator(); iter.hasNext(); connection.setRequestProperty(key, (String) headers.get(key))) {
                    key = (String) iter.next();
                    AntiLog.info(client.tag, "param key:" + key + ",value:" + headers.get(key));
                }
            }
            // These settings must come before getOutputStream below, which connects the request.
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            String postBody = UrlBuilder.buildQuery(body);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            out.write(postBody.getBytes());
            out.flush();
            // The body stream is flushed and closed before the connection is handed to
            // dispatchResponse.
            out.close();
            client.dispatchResponse(connection, this.callback);
        } catch (Exception exception) {
            TaskDispatcher.runOnMain(new PostFailureNotifier(this, exception));
        } finally {
            client.closeConnection(connection);
        }
    }
}
