/*
 * Presenter for the anti-addiction check. It holds the current token and sends it with a timestamp
 * through its model, an AntiTokenApi, and it routes the answer to a LoginResultView. A successful
 * reply saves the id-card status, replaces the stored token with the one in the reply so the next
 * check sends it, and gives the response code to HeartTimer before showing the matching screen.
 * Results of either kind are dropped once the view reports it is finished.
 */
package zenvario;

import app.contract.BaseView;
import app.contract.AuthResultListener;
import app.callback.ResultCallback;
import app.result.ApiResult;
import app.result.AntiStatus;
import mvp.BasePresenter;
import app.util.AntiLog;
import app.util.UserInfo;

public final class LoginPresenter extends BasePresenter<LoginView, LoginResultView, AntiTokenApi> implements LoginView
{
    /**
     * Starts null; replaced by each successful reply and sent with the next check.
     */
    public String token;
    public LoginPresenter(LoginResultView view)
    {
        super(view);
    }

    @Override
    public BaseView checker()
    {
        // A new checker is built on every call, with this presenter as its LoginView.
        return new AntiTokenChecker(this);
    }

    @Override
    public void checkAntiToken(long time)
    {
        // The stored token is read when the request is made, so a reply that arrives later only
        // affects the next call.
        this.model.checkAntiToken(this.token, time, new ResultCallback()
        {
            @Override
            public void onError(int code, String message)
            {
                AntiLog.info(LoginPresenter.getFailureTag(LoginPresenter.this), "check loadFailure code:" + code + ",msg:" + message);
                // Errors are ignored once the view is finished; otherwise the code, which is -1
                // for empty-body and parse failures, is mapped through AntiStatus.fromCode.
                if (LoginPresenter.getFailureView(LoginPresenter.this).isFinished() == true)
                {
                    return;
                }
                LoginPresenter.getErrorView(LoginPresenter.this).showAntiStatus(AntiStatus.fromCode(code));
            }

            @Override
            public void onSuccess(Object data)
            {
                // The cast matches AntiCheckCallback, which passes a ZenvaRioConfigManager whose
                // data is a ZenvaRioConfig.
                ApiResult antiResponse = (ZenvaRioConfigManager) data;
                AntiLog.info(LoginPresenter.getTag(LoginPresenter.this), "check loadSuccess");
                //视图未结束时才处理结果
                if (LoginPresenter.getCheckView(LoginPresenter.this).isFinished() == false)
                {
                    ZenvaRioConfig config = (ZenvaRioConfig) antiResponse.getData();
                    //保存实名状态
                    UserInfo.setIdcardStatus(config.getIdcardStatus());
                    // The token from this reply replaces the stored one, so the next
                    // checkAntiToken sends it.
                    LoginPresenter.setToken(LoginPresenter.this, config.getToken());
                    // Storing the code lets HeartTimer keep running past zero remaining time only
                    // when it is 200.
                    HeartTimer.getInstance().setStatus(antiResponse.getCode());
                    ((LoginResultView) LoginPresenter.getPreparedView(LoginPresenter.this)).showLoading();
                    // showLoading has already run for every code. Codes 200 to 203 and 100 each
                    // pick one screen, and any other code, including 401 to 403, gets no further
                    // call.
                    switch (antiResponse.getCode())
                    {
                        case 200:
                            ((LoginResultView) LoginPresenter.getBindView(LoginPresenter.this)).showWarning(config);
                            break;
                        case 201:
                            ((LoginResultView) LoginPresenter.getVerifyView(LoginPresenter.this)).showBanned(config);
                            break;
                        case 202:
                            ((LoginResultView) LoginPresenter.getCreateView(LoginPresenter.this)).showRestricted(config);
                            break;
                        case 203:
                            ((LoginResultView) LoginPresenter.getNormalView(LoginPresenter.this)).showSuccess(config);
                            break;
                        case 100:
                            ((LoginResultView) LoginPresenter.getKickedView(LoginPresenter.this)).showTimeout();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void reset()
    {
        // With the token cleared, the next check sends null until a reply supplies a new one.
        this.token = null;
    }

    /**
     * All the static getters return the same tag or the same view; the anonymous callback reads
     * this presenter's fields through them.
     */
    public static String getTag(LoginPresenter presenter)
    {
        return presenter.tag;
    }

    public static String getFailureTag(LoginPresenter presenter)
    {
        return presenter.tag;
    }

    public static void setToken(LoginPresenter presenter, String token)
    {
        presenter.token = token;
    }

    public static AuthResultListener getCheckView(LoginPresenter presenter)
    {
        return presenter.view;
    }

    public static AuthResultListener getFailureView(LoginPresenter presenter)
    {
        return presenter.view;
    }

    public static AuthResultListener getErrorView(LoginPresenter presenter)
    {
        return presenter.view;
    }

    public static AuthResultListener getPreparedView(LoginPresenter presenter)
    {
        return presenter.view;
    }

    public static AuthResultListener getBindView(LoginPresenter presenter)
    {
        return presenter.view;
    }

    public static AuthResultListener getVerifyView(LoginPresenter presenter)
    {
        return presenter.view;
    }

    public static AuthResultListener getCreateView(LoginPresenter presenter)
    {
        return presenter.view;
    }

    public static AuthResultListener getKickedView(LoginPresenter presenter)
    {
        return presenter.view;
    }

    public static AuthResultListener getNormalView(LoginPresenter presenter)
    {
        return presenter.view;
    }
}
