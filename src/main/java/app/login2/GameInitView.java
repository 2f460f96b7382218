/*
 * View contract the init presenter drives: an error, parsed game info, or a maintenance notice.
 */
package app.login2;

import app.contract.AuthResultListener;

public interface GameInitView extends AuthResultListener {
    void onError(int code, String error);

    void onGameInfo(GameInfo data);

    void showMaintenance(GameInfo info);
}
