/*
 * Screens a check result can lead to; LoginPresenter calls showLoading and then at most one of the
 * others, chosen by the response code.
 */
package zenvario;

import app.contract.AuthResultListener;

/**
 * 接收查询结果的视图接口
 */
public interface LoginResultView extends AuthResultListener
{
    void showWarning(ZenvaRioConfig config);

    void showBanned(ZenvaRioConfig config);

    void showRestricted(ZenvaRioConfig config);

    void showTimeout();

    void showSuccess(ZenvaRioConfig config);

    void showLoading();
}
