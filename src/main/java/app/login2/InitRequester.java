/*
 * Model contract for sending the init request with a callback that receives an InitResult.
 */
package app.login2;

import app.contract.BaseView;
import app.callback.ResultCallback;

public interface InitRequester extends BaseView {
    void requestInit(ResultCallback initCallback);
}
