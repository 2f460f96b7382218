package callback;

/**
 * Result of an HTTP request as the client delivers it on the main thread: the body on success,
 * else a status or error code with a message.
 */
public interface ResponseCallback {

    void onSuccess(String response);

    void onFailure(int code, String msg);
}
