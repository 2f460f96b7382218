/*
 * Contract the login presenter drives: success, failure with code and message, or one of two
 * restriction notices carrying content, title and button text.
 */
package app.login2;

import app.contract.AuthResultListener;

/**
 * 登录结果视图回调
 */
public interface LoginCallbackView extends AuthResultListener {
    void onLoginSuccess();

    void onLoginFailure(int code, String msg);

    void onLoginLimit(String content, String title, String btn);

    void onRealNameRestricted(String content, String title, String btn);
}
