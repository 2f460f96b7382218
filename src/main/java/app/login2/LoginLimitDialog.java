/*
 * Login restriction notice whose buttons route through handleAction by action code. Code 20003
 * dismisses it, reports restartRequired to the init listener and finishes the app. Code 20004
 * starts loginWithStats again, and 20005 reports closed.
 */
package app.login2;

import app.callback.InitCallback;
import app.result.ApiResult;
import app.result.ErrorResult;
import app.util.ActivityUtil;
import app.util.AntiLog;
import app.util.ClickGuard;
import dialog.DetailDialogFragment;

public final class LoginLimitDialog extends DetailDialogFragment {

    public static void handleAction(LoginLimitDialog dialog, int action) {
        AntiLog.info(dialog.tagName, "handleAction action:" + action);
        // Codes other than these three are only logged.
        switch (action) {
            case 20003:
                // Repeat taps within ClickGuard's window are ignored, so the restart path runs
                // once.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                dialog.dismiss();
                InitCallback callback = HykbSdk.getInitListener();
                if (callback != null) {
                    ApiResult restartRequired = ErrorResult.restartRequired();
                    callback.onCancel(restartRequired.getCode(), restartRequired.getMessage());
                }
                ActivityUtil.finishAndKillProcesses(dialog.activity);
                break;
            case 20004:
                LoginController.getInstance().loginWithStats(dialog.activity);
                break;
            case 20005:
                if (HykbSdk.getInitListener() != null) {
                    ApiResult closed = ErrorResult.closed();
                    HykbSdk.getInitListener().onCancel(closed.getCode(), closed.getMessage());
                }
                break;
        }
    }

    /**
     * Title taps send 20003 and confirm taps send 20004; 20005 is not bound here.
     */
    public final void bindActions() {
        this.setTitleListener(new RetryClickListener(this));
        this.setConfirmListener(new SwitchClickListener(this));
    }
}
