/*
 * Chainable wrappers over DetailDialogFragment's setters: message maps to content, and the
 * positive text and listener map to the confirm button.
 */
package dialog;

import android.view.View;

/**
 * Notice with a title, a message and one button.
 */
public class KickOutDialog extends DetailDialogFragment {

    /**
     * Covariant override, so a chain begun with setTitle keeps the KickOutDialog type.
     */
    @Override
    public KickOutDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public KickOutDialog setMessage(String message) {
        setContent(message);
        return this;
    }

    public KickOutDialog setPositiveText(String text) {
        setButtonText(text);
        return this;
    }

    public KickOutDialog setPositiveListener(View.OnClickListener listener) {
        setConfirmListener(listener);
        return this;
    }
}
