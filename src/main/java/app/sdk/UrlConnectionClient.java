/*
 * HttpURLConnection-based HttpClientBase shared as one static instance. getAsync and postAsync
 * wrap the caller's string callback in a main-thread adapter and queue a GetRequestTask or
 * PostRequestTask on BackgroundExecutor. postJsonAsync queues a PostJsonTask, which reports
 * through handleResponse. Each task opens its connection through openConnection, which applies the
 * timeouts and, for HTTPS, platform-based hostname and certificate checks, and each task calls
 * closeConnection in a finally block.
 */
package app.sdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

import callback.RawResponseCallback;
import callback.ResponseCallback;
import net.HttpClientBase;
import app.util.BackgroundExecutor;
import app.util.StreamUtil;
import app.util.TaskDispatcher;

public final class UrlConnectionClient extends HttpClientBase {

    public static final UrlConnectionClient instance = new UrlConnectionClient();

    public static UrlConnectionClient getInstance() {
        return instance;
    }

    /**
     * On a code that isSuccessCode accepts, the body is read here on the worker thread and posted
     * with SuccessNotifier. Otherwise ErrorResponseNotifier is posted, and it reads the response
     * message later on the main thread.
     */
    public static void handleResponse(
            UrlConnectionClient client,
            HttpURLConnection connection, ResponseCallback callback)
            throws IOException {
        // getResponseCode sends the request if it has not been sent yet and blocks until the
        // status arrives. An IOException propagates to the calling task's catch block.
        int responseCode = connection.getResponseCode();
        if (client.isSuccessCode(responseCode)) {
            String responseBody = StreamUtil.readString(connection.getInputStream());
            TaskDispatcher.runOnMain(new SuccessNotifier(callback, responseBody));
            return;
        }
        TaskDispatcher.runOnMain(new ErrorResponseNotifier(callback, responseCode, connection));
    }

    @Override
    public final void getAsync(String url, Map<String, Object> params, Map<String, String> headers, ResponseCallback callback) {
        // Passing a MainThreadCallback means the caller's callback runs on the main thread.
        doGet(url, params, headers, new MainThreadCallback(callback));
    }

    @Override
    public final void postAsync(String url, Map<String, Object> params, Map<String, String> headers, ResponseCallback callback) {
        doPost(url, params, headers, new MainThreadCallbackB(callback));
    }

    @Override
    public final void postJsonAsync(String url, JSONObject params, ResponseCallback callback) {
        // The JSON path skips the RawResponseCallback adapter, because PostJsonTask and
        // handleResponse post to the main thread themselves.
        BackgroundExecutor.execute(new PostJsonTask(this, url, params, callback));
    }

    public final HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The scheme check ignores case: a URL beginning with lower-case https matches after
        // upper-casing, and plain HTTP skips the TLS setup.
        if (url.toUpperCase().startsWith("HTTPS")) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            httpsConnection.setHostnameVerifier(new SystemHostnameVerifier());
            SSLContext sslContext = null;
            try {
                sslContext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // A new SystemTrustManager and SSLContext are built for every HTTPS connection, and
            // each one looks up the platform trust manager again.
            TrustManager[] trustManagers = {new SystemTrustManager()};
            try {
                sslContext.init(null, trustManagers, new SecureRandom());
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            // The socket factory applies only to this connection, not to the process-wide default.
            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Copies the process-wide redirect setting onto this connection explicitly.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // connectTimeout and readTimeout are not declared in this class, so they come from
        // HttpClientBase.
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestProperty("Connection", "Keep-Alive");
        // Turning off caches makes each request go to the server instead of a response cache.
        connection.setUseCaches(false);
        return connection;
    }

    public final void doGet(String url, Map<String, Object> params, Map<String, String> headers, RawResponseCallback callback) {
        BackgroundExecutor.execute(new GetRequestTask(this, url, params, headers, callback));
    }

    public final void doPost(String url, Map<String, Object> params, Map<String, String> headers, RawResponseCallback callback) {
        // PostRequestTask takes headers before body, so the arguments are swapped here: params
        // become the form body and headers become the request headers.
        BackgroundExecutor.execute(new PostRequestTask(this, url, headers, params, callback));
    }
}
