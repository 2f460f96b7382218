package app.callback;

import app.session.UserSession;

/**
 * The game's listener for the deprecated login call.
 */
public interface LoginListener {

    void onLoginResult(boolean success, int code, UserSession user);
}
