/*
 * Model that performs the anti-addiction check by passing the token and time to
 * ZenvaRioReporter.sendHeartbeat, wrapped in an AntiCheckCallback that parses the reply and calls
 * the given callback.
 */
package zenvario;

import app.base.BaseController;
import app.callback.ResultCallback;
import app.util.AntiLog;

/**
 * 防沉迷实际请求类
 */

public final class AntiTokenChecker extends BaseController<LoginView> implements AntiTokenApi
{
    public AntiTokenChecker(LoginView view)
    {
        super(view);
    }

    @Override
    public void checkAntiToken(String token, long currentTime, ResultCallback callback)
    {
        // Only the time is logged; the token is masked.
        AntiLog.info(this.tag, "check anti_token:***time:" + currentTime);
        ZenvaRioReporter.sendHeartbeat(token, currentTime, new AntiCheckCallback(this, callback));
    }

    /**
     * All three tag getters return the same tag, letting AntiCheckCallback log under this
     * checker's tag.
     */
    public static String getResponseTag(AntiTokenChecker checker)
    {
        return checker.tag;
    }

    public static String getSuccessTag(AntiTokenChecker checker)
    {
        return checker.tag;
    }

    public static String getErrorTag(AntiTokenChecker checker)
    {
        return checker.tag;
    }
}
