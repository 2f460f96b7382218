package callback;

import java.io.IOException;

import http.HttpResponse;

/**
 * Result of an HTTP request on the worker thread, before the body is read.
 */
public interface RawResponseCallback {

    void onSuccess(HttpResponse response) throws IOException;

    void onFailure(int code, String msg);
}
