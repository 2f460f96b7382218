package app.login2;

import app.result.ErrorResult;

/***
 * 登陆回调
 */
public interface LoginCallback {
    //登陆成功回调
    void onSuccess(int id, String msg);

    //登陆失败回调
    void onFailure(ErrorResult error);
}
