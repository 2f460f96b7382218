/*
 * Callback contract for game initialization: ready, failure with an ErrorResult, or parsed game
 * details.
 */
package app.login2;

import app.result.ErrorResult;

public interface GameInitListener {
    /**
     * 游戏初始化成功
     */
    void onReady();

    void onFailure(ErrorResult errorResult);

    void onGameInfo(GameInfo data);
}
