package app.callback;

/**
 * The game's listener for authorisation results.
 */
public interface AuthListener {

    void onResult(int code, String msg);
}
