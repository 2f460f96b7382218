package app.callback;

import app.session.UserSession;

/**
 * The game's listener for the deprecated init with silent login.
 */
public interface InitCallback {

    void onInitFinished(UserSession user);

    void onError(int code, String msg);

    void onCancel(int code, String msg);

    void onResult(boolean success, int code, UserSession user);
}
