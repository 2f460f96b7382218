package zenvario;

import contract.AntiChecker;
import contract.ResultCallback;

public interface AntiTokenApi extends AntiChecker
{
    /**
     * The result is delivered through callback, which can run on failure as well as on success.
     */
    void checkAntiToken(String token, long currentTime, ResultCallback callback);
}
