package model;

import app.result.ApiResult;

/**
 * A server result that can be checked again; the flag tells whether it was.
 */
public class BaseManager<T> extends ApiResult<T> {

    private boolean flag;

    public void checkAndProcess() {
        flag = true;
    }

    public boolean getFlag() {
        return flag;
    }
}
