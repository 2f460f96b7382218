package app.sdk;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

import callback.RawResponseCallback;
import app.util.AntiLog;
import app.util.TaskDispatcher;
import app.util.UrlBuilder;

/**
 * Worker-thread POST of a form-encoded body; header keys and values are also written to the debug
 * log.
 */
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
        HttpURLConnection localHttpURLConnection = null;

        try {
            AntiLog.info(client.tag, "requestPost url:" + url);
            localHttpURLConnection = client.openConnection2(url);
            if (headers != null && !headers.isEmpty()) {
                String str2;
                // Each header is logged, then set in the loop's update clause.
                for (Iterator iter = headers.keySet().iterator(); iter.hasNext(); localHttpURLConnection.setRequestProperty(str2, (String) headers.get(str2))) {
                    str2 = (String) iter.next();
                    AntiLog.info(client.tag, "param key:" + str2 + ",value:" + (String) headers.get(str2));
                }
            }
            localHttpURLConnection.setRequestMethod("POST");
            localHttpURLConnection.setDoInput(true);
            localHttpURLConnection.setDoOutput(true);
            // Body comes from UrlBuilder.buildQuery and is written with the platform default
            // charset.
            String postBody = UrlBuilder.buildQuery(body);
            DataOutputStream localDataOutputStream = new DataOutputStream(localHttpURLConnection.getOutputStream());
            localDataOutputStream.write(postBody.getBytes());
            localDataOutputStream.flush();
            // Closing the output stream completes the request body before the response is read.
            localDataOutputStream.close();
            // Runs before finally closes the connection, because the response is read from it.
            client.dispatchResponse(localHttpURLConnection, this.callback);
        } catch (Exception localException) {
            TaskDispatcher.runOnMain(new PostFailureNotifier(this, localException));
        } finally {
            client.closeConnection(localHttpURLConnection);
        }
    }
}
