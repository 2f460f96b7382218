package app.login2;

import app.callback.Requester;
import app.callback.ResultCallback;

/**
 * Model contract for the login request. Note that source comes before type here.
 */
public interface LoginRequester extends Requester {
    void requestLogin(String username, String token, String source, String type, ResultCallback callback);
}
