/*
 * Guide dialog that stays hidden when the running app is a host package.
 */
package app.login2;

import android.app.Activity;

import dialog.BaseConfirmDialogFragment;
import dialog.GuideDialog;

public final class HostAppGuideDialog extends GuideDialog {
    @Override
    public final BaseConfirmDialogFragment showWithCode(Activity activity, int errorCode) {
        // In a host package the dialog returns itself unshown, so its confirm listener never runs
        // there.
        if (PackageChecker.isHostApp(activity)) {
            return this;
        }
        return super.showWithCode(activity, errorCode);
    }
}
