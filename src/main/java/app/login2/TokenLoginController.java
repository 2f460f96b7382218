/*
 * Model behind LoginHandler that sends the grant and access-token requests through SdkRequests,
 * each wrapped in its own response adapter holding this controller and the caller's callback. The
 * adapters log through the static tag getters, each of which returns this controller's tag field.
 */
package app.login2;

import app.base.BaseController;
import app.callback.ResultCallback;

/***
 * 用户模块
 */
public final class TokenLoginController extends BaseController<LoginView> implements LoginRequester {

    public TokenLoginController(LoginView view) {
        super(view);
    }

    public static String getLogTag(TokenLoginController controller) {
        return controller.tag;
    }

    public static String getGrantTag(TokenLoginController controller) {
        return controller.tag;
    }

    public static String getGrantErrorTag(TokenLoginController controller) {
        return controller.tag;
    }

    public static String getGrantResponseTag(TokenLoginController controller) {
        return controller.tag;
    }

    public static String getResponseTag(TokenLoginController controller) {
        return controller.tag;
    }

    public static String getErrorTag(TokenLoginController controller) {
        return controller.tag;
    }

    /**
     * 请求授权
     */
    @Override
    public final void grant(String userId, String nick, String type, String token, ResultCallback callback) {
        SdkRequests.requestGrant(userId, type, token, new LoginResponseHandler(this, callback, userId, nick, type, token));
    }

    /**
     * 获取AccessToken
     */
    public final void requestAccessToken(String userId, String type, String token, ResultCallback callback) {
        // AccessTokenCallback turns the reply into an AccessTokenResult before the callback sees
        // it.
        SdkRequests.requestAccessToken(userId, type, token, new AccessTokenCallback(this, callback));
    }

}
