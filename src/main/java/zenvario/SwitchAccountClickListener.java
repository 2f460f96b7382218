package zenvario;

import android.view.View;

/**
 * Handles taps on the dialog's switch-account row. It calls onCancel on the manager's callback
 * only when the current popup's switch-account info is enabled, the dialog has a listener and the
 * callback is set.
 */
public final class SwitchAccountClickListener implements View.OnClickListener {
    public final ZenvaRioDialog dialog;

    public SwitchAccountClickListener(ZenvaRioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean enabled = dialog.currentPopup.namedPopupInfo != null &&
                dialog.currentPopup.namedPopupInfo.enabled;
        if (enabled && dialog.listener != null) {
            if (AntiAddictManager.getCallback(AntiAddictManager.getInstance()) != null) {
                AntiAddictManager.getCallback(AntiAddictManager.getInstance()).onCancel();
            }
        }
    }
}
