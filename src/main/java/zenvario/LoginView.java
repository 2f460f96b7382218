/*
 * Presenter side of the check: start one with a timestamp, or reset.
 */
package zenvario;

import app.contract.AntiEventListener;

/**
 * 防沉迷查询 presenter 接口
 */
public interface LoginView extends AntiEventListener
{
    void checkAntiToken(long currentTime);

    void reset();
}
