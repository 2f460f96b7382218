/*
 * Forwards a tap on a LoginLimitDialog to handleAction with code 20004, which runs loginWithStats
 * on the dialog's activity.
 */
package app.login2;

import android.view.View;

public final class SwitchClickListener implements View.OnClickListener {
    public final int code = 20004;
    public final LoginLimitDialog dialog;

    public SwitchClickListener(LoginLimitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        LoginLimitDialog.handleAction(dialog, code);
    }
}
