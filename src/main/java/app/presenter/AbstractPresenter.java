/*
 * Base presenter holding a model built by the subclass's createModel, plus the result listener as
 * view.
 */
package app.presenter;

import app.contract.AntiEventListener;
import app.contract.AuthResultListener;
import app.contract.BaseView;

public abstract class AbstractPresenter<R extends AuthResultListener, T extends BaseView>
        implements AntiEventListener {

    public R view;
    
    public T model;

    public final String tag = getClass().getSimpleName();

    public AbstractPresenter(R listener) {
        // initModel runs before view is assigned and before subclass field initializers, so
        // createModel must not rely on either.
        initModel();
        this.view = listener;
    }

    public void initModel() {
        model = createModel();
    }

    public abstract T createModel();

}
