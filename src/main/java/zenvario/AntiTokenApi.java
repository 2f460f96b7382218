/*
 * Model side of the check: send a token and time, and answer through a ResultCallback.
 */
package zenvario;

import app.contract.BaseView;
import app.callback.ResultCallback;

public interface AntiTokenApi extends BaseView
{
    void checkAntiToken(String token, long currentTime, ResultCallback callback);
}
