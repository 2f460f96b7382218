/*
 * Extends AuthResultListener with a login-allowed callback and a failure callback that carries a
 * code and a description.
 */
package zenvario;

import app.contract.AuthResultListener;

public interface AntiStatusListener extends AuthResultListener {

    void onLoginStatus(boolean allowed);

    void onFailure(int code, String description);

}
