/*
 * Maintenance notice with a single exit button. showNotice fills the title, text and button label
 * and shows the dialog. The confirm handler installed in initData dismisses it, notifies the
 * listener and finishes the app.
 */
package app.login2;

import android.app.Activity;
import android.view.View;

import app.util.ActivityUtil;
import dialog.DetailDialogFragment;

public final class MaintenanceDialog extends DetailDialogFragment {
    public MaintenanceListener listener;

    public final void showNotice(Activity activity, String content) {
        this.setDetailTitle("维护公告")
                .setContent(content)
                .setButtonText("退出游戏")
                .showIn(activity);
    }

    @Override
    public final void initData() {
        super.initData();
        // The handler reads listener when tapped, so assigning it after showNotice still takes
        // effect.
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaintenanceDialog.this.dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                // The listener runs before the app is finished, so its failure report goes out
                // first.
                ActivityUtil.finishAndKillProcesses(MaintenanceDialog.this.getActivity());
            }
        });
    }

    public interface MaintenanceListener {
        void onClose();
    }
}
