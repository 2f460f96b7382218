package app.callback;

import app.session.UserSession;

/**
 * The game's listener for account changes.
 */
public interface AccountListener {

    void onLoginSucceed(UserSession user);

    void onLoginFailed(int code, String msg);

    void onAccount(UserSession user);

    void onError(int code, String msg);
}
