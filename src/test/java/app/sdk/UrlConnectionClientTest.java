/*
 * Runs UrlConnectionClient's getAsync, postAsync and postJsonAsync against a local HTTP server and
 * checks what arrives at the callback. The server echoes each request, so tests can see how
 * parameters, headers and bodies were sent. The path /fail and a closed port drive the failure
 * paths. Result records the outcome, and await polls it while idling the main looper, also
 * requiring that the callback ran there.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.StreamUtil;
import callback.ResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class UrlConnectionClientTest {

    private final UrlConnectionClient client = UrlConnectionClient.getInstance();
    private HttpServer server;
    private String base;

    /** Echoes method, raw query, X-Sdk header and body; the path /fail answers 500. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            // The body is read on every request, including /fail, before answering.
            String body = StreamUtil.readString(ex.getRequestBody());
            if (ex.getRequestURI().getPath().equals("/fail")) {
                // Length -1 sends the 500 with no body.
                ex.sendResponseHeaders(500, -1);
            } else {
                // The echo is method, raw query, X-Sdk header and body, separated by single
                // spaces. An absent query or header prints as null.
                byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                        + ex.getRequestHeaders().getFirst("X-Sdk") + " " + body).getBytes("UTF-8");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records what reached the callback and whether it ran on the main looper. */
    static class Result implements ResponseCallback {
        /**
         * Volatile so the polling loop in await sees the values the callback writes.
         */
        volatile boolean done, success, onMain;
        volatile int code;
        volatile String text;

        @Override
        public void onSuccess(String response) {
            finish(true, 0, response);
        }

        @Override
        public void onFailure(int code, String msg) {
            finish(false, code, msg);
        }

        private void finish(boolean success, int code, String text) {
            this.success = success;
            this.code = code;
            this.text = text;
            // Records which thread the callback ran on. done is set last, so await only reads the
            // other fields after they are written.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private static Result await(Result result) throws InterruptedException {
        // Uses a ten-second deadline. Each round sleeps 10 ms and then idles the main looper, so a
        // callback posted there gets to run.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("callback ran", result.done);
        assertTrue("delivered on the main looper", result.onMain);
        return result;
    }

    private static Map<String, Object> params() {
        // LinkedHashMap keeps insertion order, so the encoded form is exactly a=1&b=x+y, with the
        // space encoded as a plus sign.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "x y");
        return params;
    }

    @Test
    public void getFormPostAndJsonPostDeliverTheBody() throws Exception {
        Result get = new Result();
        client.getAsync(base + "/get", params(), null, get);
        assertTrue(await(get).success);
        // Null headers leave X-Sdk as null, and the GET has an empty body, hence the trailing
        // space.
        assertEquals("GET a=1&b=x+y null ", get.text);

        Result post = new Result();
        client.postAsync(base + "/post", params(), Collections.singletonMap("X-Sdk", "h1"), post);
        assertTrue(await(post).success);
        // A form POST puts the parameters in the body and leaves the query null.
        assertEquals("POST null h1 a=1&b=x+y", post.text);

        Result json = new Result();
        client.postJsonAsync(base + "/json", new JSONObject().put("k", "v"), json);
        assertTrue(await(json).success);
        assertEquals("POST null null {\"k\":\"v\"}", json.text);
    }

    @Test
    public void errorStatusIsFailureWithThatCode() throws Exception {
        Result get = await(getAsync(base + "/fail"));
        assertEquals(500, get.code);
        // On an error status, the message passed to onFailure is the status reason phrase.
        assertEquals("Internal Server Error", get.text);

        Result json = new Result();
        client.postJsonAsync(base + "/fail", new JSONObject(), json);
        assertEquals(500, await(json).code);
    }

    @Test
    public void refusedConnectionGivesNetworkError() throws Exception {
        int port;
        // Binding port 0 and then closing the socket gives a local port nothing listens on, so
        // connecting is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/x";
        // The GET is awaited at once; the two POSTs are started afterwards and awaited inside the
        // asserts.
        Result get = await(getAsync(url));
        Result post = new Result();
        client.postAsync(url, params(), null, post);
        Result json = new Result();
        client.postJsonAsync(url, new JSONObject(), json);
        // A refused connection is reported as -4001 for every method, not as an HTTP status.
        assertEquals(-4001, get.code);
        assertEquals(-4001, await(post).code);
        assertEquals(-4001, await(json).code);
    }

    /**
     * Plain GET with no parameters or headers.
     */
    private Result getAsync(String url) {
        Result result = new Result();
        client.getAsync(url, null, null, result);
        return result;
    }
}
