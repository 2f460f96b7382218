/*
 * Web login dialog that forwards close and result events to one WebLoginListener and builds its
 * page URL from SDK config. Close and back both dismiss the dialog and report onClose. A login
 * callback dismisses it only for code 100 and always forwards json, code and msg.
 */
package app.login2;

import app.config.UrlConfig;
import app.sdk.SdkConfig;
import dialog.BaseWebDialogFragment;

public final class WebLoginDialog extends BaseWebDialogFragment {
    public WebLoginListener listener;

    @Override
    public final void onLoginClose() {
        super.onLoginClose();
        WebLoginDialog.this.dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public final void onLoginCallback(String json, int code, String msg) {
        super.onLoginCallback(json, code, msg);
        // Any other code leaves the dialog open but still reaches the listener.
        if (code == 100) {
            WebLoginDialog.this.dismiss();
        }
        if (listener != null) {
            listener.onCallback(json, code, msg);
        }
    }

    @Override
    public final void onBackKey() {
        super.onBackKey();
        WebLoginDialog.this.dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public final String getUrl() {
        // The query is built from the login URL, screen orientation and app id. Values are appended
        // without URL encoding.
        String baseUrl = UrlConfig.getInstance().getLoginUrl();
        int orientation = SdkConfig.getInstance().getScreenOrientation();
        String gameId = SdkConfig.getInstance().getAppId();
        // With orientation 1 and app id 42, the query reads ?orientaion=1&gid=42 followed by fixed
        // key and version parameters.
        return baseUrl + "?orientaion=" + orientation + "&gid=" + gameId + "&key=YOUR_APP_KEY&version=1.2.4.0";
    }


    /**
     * With no listener set, close, back and callback events only dismiss the dialog.
     */
    public final void setListener(WebLoginListener listener) {
        this.listener = listener;
    }

    public interface WebLoginListener {
        void onClose();

        void onCallback(String json, int code, String msg);
    }

}
