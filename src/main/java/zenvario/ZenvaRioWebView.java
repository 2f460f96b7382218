/*
 * Web dialog whose page URL carries screen orientation, game id, user id, login type, token and a
 * version as query values. It turns the base dialog's real-name and login events into
 * WebViewCallback calls. Each handler runs the base implementation first, and with no callback set
 * nothing more happens.
 */
package zenvario;

import app.sdk.SdkConfig;
import model.BaseManager;
import model.Managers;
import app.config.UrlConfig;
import dialog.BaseWebDialogFragment;
import app.util.UserInfo;

public final class ZenvaRioWebView extends BaseWebDialogFragment {
    public WebViewCallback callback;

    @Override
    public String getUrl() {
        return UrlConfig.getInstance().getPageUrl() + "?orientaion=" + SdkConfig.getInstance().getScreenOrientation() +
                "&gameId=" + SdkConfig.getInstance().getAppId()
                + "&uid=" + UserInfo.getUserId()
                + "&type=" + UserInfo.getLoginType()
                + "&token=" + UserInfo.getToken()
                + "&version=1.1.1.0";
    }

    @Override
    public void onRealNameCallback(int errorCode, String errorMsg) {
        super.onRealNameCallback(errorCode, errorMsg);
        if (this.callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onLoginClose() {
        super.onLoginClose();
        if (this.callback != null) {
            // On login close, the shared manager's checkAndProcess and getFlag run before
            // onSuccess is reported.
            BaseManager manager = Managers.getManager();
            manager.checkAndProcess();
            manager.getFlag();
            callback.onSuccess();
        }
    }

    @Override
    public void onRealNameClose(int errorCode, String errorMsg) {
        super.onRealNameClose(errorCode, errorMsg);
        if (this.callback != null) {
            // A closed real-name page is reported as an error, with the code and message it gave.
            callback.onError(errorCode, errorMsg);
        }
    }

    public interface WebViewCallback {
        void onSuccess();

        void onError(int code, String message);
    }
}
