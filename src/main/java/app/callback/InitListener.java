package app.callback;

/**
 * The game's listener for SDK init.
 */
public interface InitListener {

    void onSucceed();

    void onFailed(int code, String msg);
}
