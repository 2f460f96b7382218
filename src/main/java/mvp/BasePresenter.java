/*
 * Presenter base that supplies its model by casting whatever checker() returns to M.
 */
package mvp;

import app.contract.AntiEventListener;
import app.contract.AuthResultListener;
import app.contract.BaseView;
import app.presenter.AbstractPresenter;

/**
 * Presenter whose model is the checker it builds.
 */
public abstract class BasePresenter<V extends AntiEventListener, R extends AuthResultListener, M extends BaseView>
        extends AbstractPresenter<R, M> {

    public BasePresenter(R view) {
        super(view);
    }

    public abstract BaseView checker();

    @Override
    public M createModel() {
        // M is erased here, so this cast checks nothing; a checker of another type fails only
        // where the model is first used as M.
        return (M) checker();
    }
}
