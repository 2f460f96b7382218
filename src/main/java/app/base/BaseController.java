/*
 * Base class holding the view passed to its constructor and a tag equal to the runtime subclass's
 * simple name.
 */
package app.base;

import app.contract.AntiEventListener;
import app.contract.BaseView;

public abstract class BaseController<T extends AntiEventListener> implements BaseView {
    public T view;

    public final String tag = getClass().getSimpleName();

    public BaseController(T view) {
        this.view = view;
    }
}
