package app.callback;

/**
 * Outcome of a request: parsed data, or an error code with its message.
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
