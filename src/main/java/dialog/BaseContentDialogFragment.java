/*
 * Inflates a fixed frame layout. Its content container receives the body layout from getBodyResId,
 * and its extra container receives the optional layout from getExtraResId. Subclasses that call
 * super.initView first can find views from both layouts.
 */
package dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.sdk.LayoutIds;
import app.sdk.ViewIds;

public abstract class BaseContentDialogFragment extends BaseAntiDialog {
    public String tagName = this.getClass().getSimpleName();

    public LinearLayout extraContainer;

    public BaseContentDialogFragment() {
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.contentDialog;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ViewGroup contentContainer = (LinearLayout) rootView.findViewById(ViewIds.contentContainer);
        extraContainer = (LinearLayout) rootView.findViewById(ViewIds.extraContainer);
        // Inflated with no parent, so the body root's XML layout params are dropped and the
        // container's defaults apply.
        View inflate = View.inflate(getContext(), getBodyResId(), null);
        contentContainer.addView(inflate);
        // A value of 0 or less means no extra layout, and the extra container is hidden.
        if (getExtraResId() > 0) {
            View extraView = View.inflate(getContext(), getExtraResId(), null);
            extraContainer.addView(extraView);
            extraContainer.setVisibility(View.VISIBLE);
        } else {
            extraContainer.setVisibility(View.GONE);
        }
    }

    public abstract int getExtraResId();

    public abstract int getBodyResId();
}
