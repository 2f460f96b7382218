/*
 * Sends the game init POST and hands the raw response to an InitResponseHandler, which parses it
 * for the callback.
 */
package app.login2;

import app.base.BaseController;
import app.callback.ResultCallback;
import app.request.HttpRequester;
import app.sdk.SdkComponents;

/**
 * Model for the init request; its HttpRequester is built once from the base URL at construction.
 */
public final class InitPresenter extends BaseController<InitView> implements InitRequester {
    public HttpRequester session;

    public InitPresenter(InitView view) {
        super(view);
        this.session = new HttpRequester(SdkComponents.getInstance().getServiceUrls().getBaseUrl());
    }

    /**
     * Both tag accessors return the same tag, which InitResponseHandler uses for its success and
     * error logs.
     */
    public static String getSuccessLogTag(InitPresenter presenter) {
        return presenter.tag;
    }

    public static String getErrorLogTag(InitPresenter presenter) {
        return presenter.tag;
    }

    @Override
    public final void requestInit(ResultCallback initCallback) {
        // Each call builds fresh parameters and a new handler bound to this model and the given
        // callback.
        session.post("game/init", SdkRequests.buildInitParams(), SdkRequests.buildCommonParams(), new InitResponseHandler(this, initCallback));
    }
}
