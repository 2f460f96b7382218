/*
 * Runs the in-game anti-addiction flow as a single shared instance. start stores the activity and
 * lifecycle listener, asks the presenter for a check from 0 and registers; stop tears all of this
 * down. The presenter answers through the show* callbacks, which store the latest config, reload
 * the heartbeat and local countdown timers from it, and route each prompt to a dialog, a float
 * window, the real-name guide dialog or a web view. Heartbeat ticks and countdown expiry feed new
 * checks back to the presenter, so the timers and the presenter form a loop. The dialog and float
 * fields are shared across all callbacks and are reused or replaced in place.
 */
package zenvario;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listener.ErrorListener;
import app.listener.LifecycleListener;
import app.sdk.SdkConfig;
import app.util.ActivityUtil;
import app.util.AntiLog;
import app.util.DpUtil;
import app.util.ResourceUtil;
import app.util.TaskDispatcher;
import app.util.UserInfo;
import dialog.GuideDialog;
import floatwindow.FloatWindow;
import floatwindow.FloatWindowClickListener;
import model.ActionLink;
import app.result.AntiStatus;

/**
 * Uses the presenter, activity and tag fields and register/unregister from its
 * ActivityForegroundWatcher base. createPresenter supplies a LoginPresenter bound to this object
 * as its result view.
 */
public class AntiAddictManager extends ActivityForegroundWatcher<LoginView> implements LoginResultView {
    /**
     * 防沉迷弹框
     */
    public ZenvaRioDialog antiDialog;
    /**
     * 防沉迷实名引导弹框
     */
    public GuideDialog guideDialog;
    /**
     * 防沉迷浮窗
     */
    public FloatWindow floatWindow;
    /**
     * Created once by startFatigueCheckWithCallback and then only dismissed, never cleared, so
     * later calls show the same instance.
     */
    public ZenvaRioWebView fatigueDialog;
    /**
     * The listener passed to start. Dialog, web view and guide events fire its onStart and
     * onComplete, each behind a null check.
     */
    private LifecycleListener callback;
    /**
     * Counts the re-checks showAntiStatus makes while the fcm switch is 1; showLoading sets it
     * back to 0.
     */
    private int retryCount = 0;
    private boolean antiActive = false;
    /**
     * The latest config from showRestricted, showSuccess, showBanned or showWarning.
     * showAntiStatus reads only its interval.
     */
    private ZenvaRioConfig antiInfo;
    private ZenvaRioDialog.DialogListener dialogListener = new ZenvaRioDialog.DialogListener() {
        @Override
        public void onSuccess() {
            // After the dialog reports success, the presenter is reset and a new check uses the
            // heartbeat's current elapsed seconds, not 0, so play time already counted carries
            // over.
            hideDialog();
            //重置防沉迷拉取状态
            presenter.reset();
            presenter.checkAntiToken(HeartTimer.InstanceHolder.INSTANCE.elapsedSeconds);
        }

        @Override
        public void onExitPopup(AntiItem item) {
            // The popup being closed is shown again as a float window, and the listener is told
            // that play can start.
            showAntiFloat(item);
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onExit() {
            if (callback != null) {
                callback.onComplete();
            }
        }
    };
    /**
     * The private constructor registers this with HeartTimer, so it is active as soon as the
     * singleton exists.
     */
    private HeartTimer.HeartCallback timerListener = new HeartTimer.HeartCallback() {

        @Override
        public void onTick(int elapsedSeconds) {
            presenter.checkAntiToken(elapsedSeconds);
        }

        @Override
        public void onTask(AntiItem item) {
            // 类型 2 为浮窗提示
            if (item.getType() != 2) {
                // Any item that is not type 2 goes through dispatchAntiEvents as a one-item list,
                // where only type 1 reaches the dialog. For example, a type 3 task shows nothing.
                dispatchAntiEvents(Arrays.asList(item));
            } else {
                showAntiFloat(item);
            }
        }
    };
    /**
     * On finish, heartbeat time and presenter state are reset and then fetched again from 0. Ticks
     * update antiDialog, if one was built; showRestricted starts this after asking for the dialog.
     */
    private CountdownTimer.TickListener countdownListener = new CountdownTimer.TickListener() {

        public void onTick(boolean finished, int remainingSeconds) {
            if (finished) {
                onCountdownFinished();
                // 失效的情况下从新拉取防沉迷信息
                presenter.checkAntiToken(0);
            } else if (antiDialog != null) {
                antiDialog.updateCountdown(remainingSeconds);
            }
        }
    };

    private AntiAddictManager() {
        // The constructor is private and reached only through InstanceHolder. Attaching
        // timerListener here ties heartbeat events to the single instance.
        HeartTimer.getInstance().setCallback(timerListener);
    }

    /**
     * 隐藏防沉迷弹框
     */
    private void hideDialog() {
        if (antiDialog != null) {
            antiDialog.dismiss();
        }
    }

    /**
     * 隐藏防沉迷弹框及浮窗
     */
    private void dismissAll() {
        hideFloatView();
        hideDialog();
    }

    /**
     * 隐藏防沉迷浮窗
     */
    private void hideFloatView() {
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
    }

    public static AntiAddictManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 展示防沉迷弹框
     *
     * @param items 防沉迷信息
     */
    private void showAntiDialog(List<AntiItem> items) {
        AntiLog.info(this.tag, "showAntiDialog ");
        // Returns before posting anything when there is no live activity. The float window is
        // closed even when the items then turn out to be empty.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        if (items == null || items.size() <= 0) {
            return;
        }
        // The choice between showing and refreshing is made inside the posted runnable, so it sees
        // antiDialog as it is when the runnable runs, not when it was posted.
        TaskDispatcher.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (antiDialog != null && antiDialog.isShowing()) {
                    AntiLog.info(tag, "showAntiDialog update");
                    antiDialog.refreshPopups(items);
                } else {
                    AntiLog.info(tag, "showAntiDialog show");
                    if (antiDialog != null) {
                        antiDialog.dismiss();
                    }
                    antiDialog = new ZenvaRioDialog();
                    antiDialog.setListener(dialogListener);
                    if (!antiDialog.isShowing()) {
                        antiDialog.showPopups(activity, items);
                    }
                }
            }
        });
    }

    /**
     * 按条目类型分发防沉迷提示：类型 1 弹框，类型 2 浮窗
     */
    private void dispatchAntiEvents(final List<AntiItem> items) {
        AntiLog.info(tag, "onAntiPlayGameByHeartAndRemoteCountDown");
        if (items == null || items.size() <= 0) {
            return;
        }
        AntiLog.info(tag, "onAntiPlayGameByHeartAndRemoteCountDown size:" + items.size());
        // Accepted lists are: one type 1 item (dialog), one type 2 item (float only), or exactly
        // two items where at least one is type 1 (dialog with both). Anything else shows nothing,
        // including three or more items or two items without a type 1.
        if (items.size() == 1) {
            AntiItem anti = items.get(0);
            AntiLog.info(tag, "onAntiPlayGameByHeartAndRemoteCountDown type:" + anti.getType());
            switch (anti.getType()) {
                case 1:
                    break;
                case 2:
                    showAntiFloat(anti);
                    return;
                default:
                    return;
            }
        } else {
            if (items.size() != 2 || items.get(0).getType() != 1 && items.get(1).getType() != 1) {
                return;
            }
        }

        showAntiDialog(items);
    }

    /**
     * 显示游戏浮窗防沉迷信息
     * 1、存在浮窗，且Activity对象与当前应用的Activity对象一致，则刷新浮窗内容
     * 2、否则，重新创建浮窗显示
     */
    private void showAntiFloat(final AntiItem info) {
        AntiLog.info(tag, "showAntiFloat ");
        if (info == null) {
            return;
        }
        final String tip = info.getContent();
        final ActionLink link = info.getLink();

        //1、存在浮窗，且Activity相同，则刷新文本内容
        if (floatWindow != null && floatWindow.getActivity() == activity) {
            AntiLog.info(tag, "showAntiFloat 22222");
            // The tip is parsed as HTML. The detail text is the link's name, or empty when there
            // is no link.
            floatWindow.setText(ResourceUtil.getIdRes(activity, "tv_tip"), Html.fromHtml(tip));
            floatWindow.setText(ResourceUtil.getIdRes(activity, "tv_detail"), link != null ? link.getName() : "");
            floatWindow.show();

            return;
        }

        AntiLog.info(tag, "showAntiFloat 3333");

        // A new window gets a duration of 5 * 1000, sits at the top-start corner with an 8dp
        // margin, and uses the layout and view ids looked up by name through ResourceUtil.
        int padding = DpUtil.dpToPx(activity, 8.0F);
        floatWindow = new FloatWindow(activity).setDuration(5 * 1000)
                .setLayoutRes(ResourceUtil.getLayoutRes(activity, "hykb_anti_float_pop"))
                .setGravity(Gravity.START | Gravity.TOP)
                .setMargin(padding)
                .setText(ResourceUtil.getIdRes(activity, "tv_tip"), Html.fromHtml(tip))
                .setText(ResourceUtil.getIdRes(activity, "tv_detail"), link != null ? link.getName() : "")
                .setOnClickListener(ResourceUtil.getIdRes(activity, "iv_close"), new FloatWindowClickListener() {
                    @Override
                    public void onClick(FloatWindow window, View root) {
                        window.dismiss();
                        // Clearing the field makes the next showAntiFloat build a new window
                        // instead of refreshing the closed one.
                        floatWindow = null;
                    }
                }).setOnClickListener(ResourceUtil.getIdRes(activity, "tv_detail"), new FloatWindowClickListener() {
                    @Override
                    public void onClick(FloatWindow window, View root) {
                        // A link parsed without url_info has an empty URL, so tapping its detail
                        // opens nothing.
                        if (link != null && !TextUtils.isEmpty(link.getUrl())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(link.getUrl());
                            intent.setData(content_url);
                            activity.startActivity(intent);
                        }
                    }
                }).show();
    }

    /**
     * 显示防沉迷实名引导弹框
     *
     * @param code 状态码
     */
    private void showGuideDialog(final int code) {
        TaskDispatcher.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The guide dialog and its confirm listener are built once. Later calls only show
                // the same dialog again with the new code.
                if (guideDialog == null) {
                    guideDialog = new GuideDialog();
                    guideDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm is an exit path: the listener gets onComplete, the SDK is
                            // marked uninitialised, and ActivityUtil.finishAndKillProcesses runs
                            // with whatever activity the field holds at click time.
                            if (callback != null) {
                                callback.onComplete();
                            }
                            SdkConfig.getInstance().setInitialized(false);
                            ActivityUtil.finishAndKillProcesses(activity);
                        }
                    });
                }
                guideDialog.showWithCode(activity, code);
            }
        });
    }

    private void applyAntiData(ZenvaRioConfig info) {
        // 重置本地倒计时
        CountdownTimer.InstanceHolder.INSTANCE.stop();
        // 重置心跳状态并按新数据重新开始
        HeartTimer heartTimer = HeartTimer.InstanceHolder.INSTANCE;
        heartTimer.stop();
        int remainingTime = info.remainingTime;
        ArrayList countdowns = info.countdowns;
        heartTimer.remainingTime = remainingTime;
        if (countdowns != null) {
            heartTimer.timeTasks.addAll(countdowns);
        }
        heartTimer.start(info.interval);
    }

    /**
     * 关闭防沉迷实名引导
     */
    public void dismissGuideDialog() {
        // Also closes the fatigue web view, so every caller of this method hides both.
        if (guideDialog != null) {
            guideDialog.dismiss();
        }
        if (fatigueDialog != null) {
            fatigueDialog.dismiss();
        }
    }

    public void startFatigueCheck() {
        startFatigueCheckWithCallback(null);
    }

    public void startFatigueCheckWithCallback(final ErrorListener listener) {
        // The web view callback is attached only when the view is first created. The listener
        // captured there is therefore the one from the first call, and listener arguments on later
        // calls are not used.
        if (fatigueDialog == null) {
            fatigueDialog = new ZenvaRioWebView();
            fatigueDialog.callback = new ZenvaRioWebView.WebViewCallback() {
                @Override
                public void onSuccess() {
                    fatigueDialog.dismiss();
                    // Checking resumes from the heartbeat's elapsed seconds, and the listener is
                    // told that play can start.
                    presenter.checkAntiToken(HeartTimer.InstanceHolder.INSTANCE.elapsedSeconds);
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // Closes the anti dialog and the web view and reports the error. The presenter
                    // is then reset before checking again, so the next check starts from a fresh
                    // presenter state.
                    hideDialog();
                    fatigueDialog.dismiss();
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                    presenter.reset();
                    presenter.checkAntiToken(HeartTimer.InstanceHolder.INSTANCE.elapsedSeconds);
                }
            };
        }
        fatigueDialog.show(activity);
    }

    @Override
    public LoginView createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * A static accessor for the stored lifecycle listener of the given instance.
     */
    public static LifecycleListener getCallback(AntiAddictManager manager) {
        return manager.callback;
    }

    public boolean isActive() {
        return antiActive;
    }

    public void onCountdownFinished() {
        // Does nothing until a presenter exists.
        if (presenter == null) {
            return;
        }

        // 重置心跳计时
        HeartTimer.InstanceHolder.INSTANCE.elapsedSeconds = 0;
        presenter.reset();
    }

    public void start(Activity activity, LifecycleListener listener) {
        // The activity and listener are stored before the first check, because the presenter's
        // replies show dialogs on that activity and call that listener.
        this.callback = listener;
        this.activity = activity;

        AntiLog.info(tag, "anti start ...");
        // 拉取防沉迷信息
        presenter.checkAntiToken(0);

        register();
    }

    public void stop() {
        // 重置计时状态
        onCountdownFinished();
        // 停止本地倒计时
        CountdownTimer.InstanceHolder.INSTANCE.stop();
        // 停止心跳
        HeartTimer.InstanceHolder.INSTANCE.stop();
        unregister();

        // 关闭防沉迷浮窗及弹框
        dismissAll();
        // 关闭防沉迷实名引导
        dismissGuideDialog();
        // 隐藏游戏浮窗防沉迷信息
        hideFloatView();

    }

    @Override
    public void showAntiStatus(AntiStatus status) {
        // With the fcm switch at 1, the status is checked again up to twice while the ID card
        // status is above 0, before the guide dialog is shown. showLoading sets the counter back
        // to 0.
        if (SdkConfig.getInstance().getFcmSwitch() == 1) {
            hideDialog();

            AntiLog.info(tag, "getUserIdcardStatus:" + UserInfo.getIdcardStatus() + ",retryCount:" + retryCount);
            // Example with an ID card status of 1: the first two calls check again from 0 with
            // both timers stopped (retryCount goes 0 to 1 to 2). The third call shows the guide
            // dialog with the status code.
            if (UserInfo.getIdcardStatus() > 0 && retryCount < 2) {
                presenter.checkAntiToken(0);
                CountdownTimer.getInstance().stop();
                HeartTimer.getInstance().stop();
                retryCount++;
            } else {
                showGuideDialog(status.getCode());
            }
        } else {
            // With the switch off, the heartbeat is given status 200 and restarted. It uses the
            // last config's interval, or 60 when no config has arrived yet.
            HeartTimer.getInstance().setStatus(200);
            HeartTimer.getInstance().stop();

            int interval = 60;
            ZenvaRioConfig info = antiInfo;
            if (info != null) {
                interval = info.getInterval();
            }

            HeartTimer.getInstance().start(interval);
        }
    }

    @Override
    public void showRestricted(ZenvaRioConfig info) {
        AntiLog.info(tag, "onAntiBanGame");
        this.antiInfo = info;

        // 直接弹窗展示防沉迷信息
        showAntiDialog(info.getPopups());

        // The heartbeat stays stopped while restricted. The first popup's before_start
        // seeds the countdown in seconds.
        unregister();
        // 停止心跳
        HeartTimer.getInstance().stop();

        if (info.getPopups().size() > 0) {
            // Only the first popup's beforeStart is used. With no popups, the countdown is neither
            // stopped nor restarted, so any running one keeps going.
            AntiItem item = (AntiItem) info.getPopups().get(0);

            // 开启本地倒计时
            CountdownTimer.getInstance().stop();
            CountdownTimer.getInstance().setRemainingSeconds(item.getBeforeStart());
            CountdownTimer.getInstance().setListener(countdownListener);
            CountdownTimer.getInstance().start();
        }
    }

    @Override
    public void showTimeout() {
        AntiLog.info(tag, "onAntiPlayGame");
        // 停止本地倒计时
        CountdownTimer.getInstance().stop();
        // 停止心跳
        HeartTimer.getInstance().stop();
        unregister();

        // 关闭防沉迷浮窗及弹框
        dismissAll();
        // 关闭防沉迷实名引导
        dismissGuideDialog();
    }

    @Override
    public void showSuccess(ZenvaRioConfig info) {
        AntiLog.info(tag, "onAntiPlayGameByHeart");
        this.antiInfo = info;

        // Only the dialog and the guide are closed here; any float window stays open.
        applyAntiData(info);

        // 关闭防沉迷弹框
        hideDialog();
        // 关闭防沉迷实名引导
        dismissGuideDialog();
    }

    @Override
    public void showBanned(ZenvaRioConfig info) {
        AntiLog.info(tag, "onAntiPlayGameByHeartAndLocalCountDown");
        this.antiInfo = info;

        applyAntiData(info);

        // 根据服务端是否返回防沉迷弹框信息来开启或关闭防沉迷弹框
        if (info.getPopups().size() == 0) {
            AntiLog.info(tag, "onAntiPlayGameByHeartAndLocalCountDown 222");

            // 关闭防沉迷弹框
            hideDialog();
            // 关闭防沉迷实名引导
            dismissGuideDialog();
        } else {
            AntiLog.info(tag, "onAntiPlayGameByHeartAndLocalCountDown 333");

            dispatchAntiEvents(info.getPopups());
        }
    }

    @Override
    public void showWarning(ZenvaRioConfig info) {
        AntiLog.info(tag, "onAntiPlayGameByHeartAndRemoteCountDown");
        this.antiInfo = info;

        applyAntiData(info);

        // 关闭防沉迷弹框
        hideDialog();
        // 关闭防沉迷实名引导
        dismissGuideDialog();

        dispatchAntiEvents(info.getPopups());
    }

    @Override
    public void showLoading() {
        // Restores showAntiStatus's budget of two re-checks.
        retryCount = 0;

    }

    /**
     * The nested holder creates the single instance when it is first referenced, and that creation
     * also registers timerListener with HeartTimer.
     */
    public static final class InstanceHolder {

        public static final AntiAddictManager INSTANCE = new AntiAddictManager();
    }

}
