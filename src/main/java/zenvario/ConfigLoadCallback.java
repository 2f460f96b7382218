package zenvario;

import app.callback.ResultCallback;
import app.util.AntiLog;

/**
 * Delivers the alive check to the presenter's view: errors are logged under the presenter's tag
 * and passed on as failures, and a success is cast to Boolean and passed on as the login status.
 */
public final class ConfigLoadCallback implements ResultCallback {
    public final PopupPresenter owner;

    public ConfigLoadCallback(PopupPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        AntiLog.error(PopupPresenter.TAG,"code = " + code + ",msg = " + msg);
        owner.view.onFailure(code,msg);
    }

    @Override
    public void onSuccess(Object o) {
        Boolean alive = (Boolean) o;
        owner.view.onLoginStatus(alive);
    }

}
