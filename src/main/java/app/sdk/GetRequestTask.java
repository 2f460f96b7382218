/*
 * Background job that performs one HTTP GET through UrlConnectionClient. It appends params to the
 * URL as a query, opens a configured connection, copies the headers, connects, and lets the client
 * dispatch the response to the raw callback. Any exception on that path goes to GetFailureNotifier
 * on the main thread. The finally block passes the connection to closeConnection whether or not it
 * was opened.
 */
package app.sdk;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

import callback.RawResponseCallback;
import app.util.AntiLog;
import app.util.TaskDispatcher;
import app.util.UrlBuilder;

public final class GetRequestTask implements Runnable {

    public final UrlConnectionClient client;
    public final String url;
    public final Map params;
    public final Map headers;
    public final RawResponseCallback callback;

    public GetRequestTask(UrlConnectionClient client,
                          String url,
                          Map params,
                          Map headers,
                          RawResponseCallback callback) {
        this.client = client;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            String requestUrl = UrlBuilder.appendQuery(url, params);
            AntiLog.info(client.tag, "requestGet url:" + requestUrl);
            connection = client.openConnection(requestUrl);

            if (headers != null && !headers.isEmpty()) {
                String key;
                // The loop's update clause sets each header after the body has read its key. Every
                // key and value must be a String, or a ClassCastException ends the request through
                // the failure path.
                for (Iterator iter = headers.keySet().iterator(); iter.hasNext(); connection.setRequestProperty(key, (String) headers.get(key))) {
                    key = (String) iter.next();
                }
            }
            // The method has to be set before connect, because an HttpURLConnection rejects method
            // changes once it is connected.
            connection.setRequestMethod("GET");
            connection.connect();
            client.dispatchResponse(connection, callback);
        } catch (Exception exception) {
            TaskDispatcher.runOnMain(new GetFailureNotifier(this, exception));
        } finally {
            // The connection is still null here if URL building or openConnection failed.
            client.closeConnection(connection);
        }
    }
}
