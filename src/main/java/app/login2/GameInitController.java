/*
 * Runs SDK game initialization for an activity and relays the outcome to one GameInitListener.
 * startInit checks the activity, the bundled config assets and the network, then reports ready at
 * once when SdkConfig is already initialized, or asks GameInitPresenter to fetch game info. The
 * presenter calls back onGameInfo, showMaintenance or onError. Those forward to the stored
 * callback or open a dialog whose button reports a failure and finishes the app. The activity and
 * callback live in fields, so a later startInit replaces what pending dialogs and results will
 * use.
 */
package app.login2;

import android.app.Activity;
import android.view.View;

import app.activity.BaseActivityController;
import app.result.AntiStatus;
import app.result.ErrorResult;
import app.sdk.SdkConfig;
import app.util.ActivityUtil;
import app.util.AssetUtils;
import app.util.ClickGuard;
import app.util.NetworkUtils;
import app.util.ToastUtils;

public final class GameInitController extends BaseActivityController implements GameInitView {
    /**
     * Passes itself as the view, so presenter results come back through the GameInitView methods
     * below.
     */
    public GameInitPresenter presenter = new GameInitPresenter(this);
    public GameInitListener callback;

    public static final class Holder {
        public static final GameInitController INSTANCE = new GameInitController();
    }

    public static GameInitController getInstance() {
        return Holder.INSTANCE;
    }

    public final void startInit(Activity activity, GameInitListener listener) {
        this.activity = activity;
        this.callback = listener;
        // 校验
        if (this.activity == null) {
            listener.onFailure(ErrorResult.invalidActivity());
            return;
        }
        // At least one of the three config files must be bundled; otherwise a toast is shown and
        // the method returns.
        if (!(AssetUtils.hasAsset(activity, "hykb_login.ini") || AssetUtils.hasAsset(activity, "hykb_pay.ini") || AssetUtils.hasAsset(activity, "hykb_anti.ini"))) {
            ToastUtils.showMessage("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showAntiStatus(AntiStatus.networkError());
            listener.onFailure(ErrorResult.networkError());
            return;
        }
        // The flag is set after an earlier fetch returned code 1000, so repeat calls skip the
        // network request.
        if (SdkConfig.getInstance().isInitialized()) {
            listener.onReady();// 初始化成功
        } else {
            presenter.fetchGameInfo();
        }
    }

    @Override
    public final void onError(int code, String error) {
        if (callback != null) {
            callback.onFailure(new ErrorResult(code, error));
        }
        // Code 1007 and taps caught by ClickGuard reach only the callback, with no dialog shown.
        if (code != 1007 && !ClickGuard.isFastClick()) {
            showAntiStatus(AntiStatus.fromCode(code));
        }
    }

    @Override
    public final void onGameInfo(GameInfo data) {
        if (callback != null) {
            callback.onGameInfo(data);
        }
    }

    @Override
    public final void showAntiStatus(AntiStatus status) {
        // A new dialog is built for each status. Its confirm handler reads the callback and
        // activity at tap time, so it uses whatever the latest startInit stored.
        HostAppGuideDialog dialog = new HostAppGuideDialog();
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GameInitController.getCallback(GameInitController.this) != null) {
                    GameInitController.getCallback(GameInitController.this).onFailure(ErrorResult.restartRequired());
                }
                ActivityUtil.finishAndKillProcesses(GameInitController.getActivity(GameInitController.this));
            }
        });
        dialog.showWithCode(activity, status.getCode());
    }

    @Override
    public final void showMaintenance(GameInfo info) {
        MaintenanceDialog dialog = new MaintenanceDialog();
        dialog.showNotice(activity, info.maintenanceContent);
        // Assigning the listener after showNotice still works, because the dialog reads the field
        // only when its button is tapped.
        dialog.listener = new MaintenanceDialog.MaintenanceListener() {
            @Override
            public void onClose() {
                if (GameInitController.getCallback(GameInitController.this) != null) {
                    GameInitController.getCallback(GameInitController.this).onFailure(ErrorResult.gameInitClosed());
                }
            }
        };
    }

    /**
     * Static accessors let the anonymous listeners above read the current callback and activity.
     */
    public static GameInitListener getCallback(GameInitController controller) {
        return controller.callback;
    }

    public static Activity getActivity(GameInitController controller) {
        return controller.activity;
    }

}
