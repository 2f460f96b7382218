/*
 * Adds a footer to the content dialog that holds a confirm button, a title and a divider. Chained
 * setters store the title, button text and listeners before show. initView binds the footer views
 * and wires the button. initListener runs after initView and initData and applies the stored text
 * and colours, hiding the title and divider when no title is set. The values are read only once,
 * at view creation, so setters called later have no effect.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.sdk.DialogResourceIds;
import app.sdk.LayoutIds;
import app.sdk.ViewIds;
import app.util.DpUtil;

public abstract class BaseConfirmDialogFragment extends BaseContentDialogFragment {
    private String title, buttonText;

    /**
     * 0 means unset, so a colour value of exactly 0 can never be applied.
     */
    private int titleTextColor, confirmTextColor;

    public TextView titleView, confirmButton;

    private View.OnClickListener confirmListener;

    public View divider;

    private View.OnClickListener titleListener;

    public BaseConfirmDialogFragment setTitleListener(View.OnClickListener titleListener) {
        this.titleListener = titleListener;
        return this;

    }

    /**
     * The button's click handler reads this field at click time, so the listener can be replaced
     * after show.
     */
    public BaseConfirmDialogFragment setConfirmListener(final View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }


    public BaseConfirmDialogFragment showIn(Activity activity) {
        super.show(activity);
        return this;
    }

    @Override
    public int getBackgroundResId() {
        return DialogResourceIds.dialogBackgroundId;
    }

    @Override
    public int getWidth() {
        // Fixed at 320 dp, for example 960 px at a density of 3.
        return DpUtil.dp2px(getContext(), 320);
    }

    @Override
    public void initListener() {
        super.initListener();
        if (confirmTextColor != 0) {
            confirmButton.setTextColor(confirmTextColor);
        }
        if (titleTextColor != 0) {
            titleView.setTextColor(titleTextColor);
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // Without a title, the button gets the alternate background and dark grey text unless
            // a confirm colour was set.
            confirmButton.setBackgroundResource(DialogResourceIds.buttonBackgroundId);
            confirmButton.setText(buttonText);
            if (confirmTextColor == 0) {
                confirmButton.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            titleView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            confirmButton.setText(buttonText);
            titleView.setText(title);
            // Taps are passed on only if titleListener is set at click time, so the listener can
            // be set late.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleListener != null) {
                        titleListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // super.initView has already inflated the footer from getExtraResId, so these lookups find
        // the footer views.
        confirmButton = findView(ViewIds.confirmButton);
        titleView = findView(ViewIds.title);
        divider = findView(ViewIds.divider);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getExtraResId() {
        return LayoutIds.confirmFooter;
    }


    public BaseConfirmDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseConfirmDialogFragment setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }
}
