package app.login2;

import app.contract.BaseView;
import app.callback.ResultCallback;

/**
 * Model contract for the login request.
 */
public interface LoginRequester extends BaseView {
    void grant(String userId, String nick, String type, String token, ResultCallback callback);
}
