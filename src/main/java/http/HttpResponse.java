package http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A successful response whose body is still to be read from the connection.
 */
public class HttpResponse {

    private final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}
