/*
 * Adds a confirm and a cancel button to the base dialog, whose layout comes from the subclass.
 * Texts and listeners are held in fields. Each setter stores its value and calls refresh, which
 * copies the values onto the buttons once initView has found them. initListener also calls
 * refresh, so values set before the views exist are applied then.
 */
package ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.sdk.DialogResourceIds;
import app.sdk.ViewIds;
import dialog.BaseAntiDialog;

/**
 * Dialog with a confirm and a cancel button in its layout. A button without text is hidden; texts
 * and listeners may change while the dialog shows.
 */
public abstract class BaseDialog extends BaseAntiDialog {

    private TextView confirmButton, cancelButton;
    private String confirmText, cancelText;
    private View.OnClickListener confirmListener, cancelListener;

    public abstract int getLayoutId();

    /**
     * A modal dialog swallows the back key.
     */
    public boolean isModal() {
        return false;
    }

    @Override
    public boolean canBackPress() {
        // The back-key setting passed to the base dialog is exactly the value of isModal.
        return isModal();
    }

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public int getBackgroundResId() {
        return DialogResourceIds.dialogBackgroundId;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        confirmButton = findView(ViewIds.dialogConfirm);
        cancelButton = findView(ViewIds.dialogCancel);
    }

    @Override
    public void initListener() {
        super.initListener();
        refresh();
    }

    public void setConfirmText(String text) {
        confirmText = text;
        refresh();
    }

    public void setCancelText(String text) {
        cancelText = text;
        refresh();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        refresh();
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        refresh();
    }

    public void setCancelOnTouchOutside(boolean cancelable) {
        setOutsideCancelable(cancelable);
    }

    /**
     * Shows the current texts and listeners on the buttons.
     */
    public void refresh() {
        // Before initView the buttons are null, so setters called early only store their values.
        // The cancel button is used without a check of its own.
        if (confirmButton == null) {
            return;
        }
        bind(confirmButton, confirmText, confirmListener);
        bind(cancelButton, cancelText, cancelListener);
    }

    private static void bind(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        // An empty or null text hides the button with GONE, so it also takes no layout space.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
