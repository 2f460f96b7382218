package app.login2;

import app.callback.Requester;
import app.callback.ResultCallback;

/**
 * Model contract for the game init request; results arrive through the callback.
 */
public interface InitRequester extends Requester {
    void requestInit(ResultCallback initCallback);
}
