/*
 * Forwards a tap on a LoginLimitDialog to handleAction with code 20003, which dismisses the
 * dialog, reports restartRequired and finishes the app.
 */
package app.login2;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final int code = 20003;
    public final LoginLimitDialog dialog;

    public RetryClickListener(LoginLimitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        LoginLimitDialog.handleAction(dialog, code);
    }
}
