/*
 * Handles being signed out because the same account logged in on another device. A single shared
 * instance registers itself as the HeartbeatTimer callback when it is built, and its
 * PopupPresenter model is built with this instance as its AntiStatusListener. attach() stores the
 * current Activity and starts that timer, and each heartbeat asks the PopupPresenter's loader to
 * fetch config. A false login status stops the heartbeat, tells the optional SimpleListener
 * onFailure and shows a dialog whose button calls onSuccess, then passes the stored activity to
 * ActivityUtil.finishAndKillProcesses. attach or attachWithListener must run before a kick-out so
 * the dialog has an Activity to show on.
 */
package kickout;

import android.app.Activity;
import android.view.View;

import zenvario.AntiPlayListener;
import zenvario.AntiStatusListener;
import zenvario.HeartbeatTimer;
import zenvario.PopupPresenter;
import zenvario.ConfigLoadCallback;

import app.listener.legacy.SimpleListener;

import app.result.AntiStatus;

import dialog.KickOutDialog;

import app.util.ActivityUtil;

/**
 * 登录互踢业务管理类
 */
public class KickOutPresenter implements AntiStatusListener, HeartbeatTimer.HeartbeatCallback
{
    public static final class KickOutPresenterHolder
    {
        /**
         * Built on first access of the holder class, so the constructor and its timer registration
         * run once.
         */
        public static final KickOutPresenter instance = new KickOutPresenter();
    }

    private KickOutDialog dialog;
    private Activity activity;

    /**
     * Declared as AntiPlayListener but only ever assigned a PopupPresenter, which onHeartbeat
     * relies on when it casts it back.
     */
    private AntiPlayListener model = new PopupPresenter(this);
    public SimpleListener listener;

    private KickOutPresenter()
    {
        // Registration happens here, so heartbeats reach this presenter only after getInstance has
        // been called once.
        HeartbeatTimer.getInstance().setCallback(this);
    }

    /**
     * The dialog's click listener uses this to read the activity at click time, not the one stored
     * when the dialog was built.
     */
    public static Activity getActivity(KickOutPresenter presenter)
    {
        return presenter.activity;
    }

    //绑定activity并启动心跳
    public void attach(Activity activity)
    {
        this.activity = activity;
        HeartbeatTimer timer = HeartbeatTimer.InstanceHolder.INSTANCE;
        // The heartbeat is posted only when not already running, so repeated attach calls, for
        // example from each new Activity, just swap the stored activity without queuing a second
        // task.
        if (!timer.running)
        {
            timer.handler.post(timer.heartbeatTask);
            timer.running = true;
            timer.paused = false;
        }
    }

    //设置回调并绑定activity
    public void attachWithListener(Activity activity, SimpleListener listener)
    {
        // The listener is set before attach so it is in place if a kick-out follows at once.
        this.listener = listener;
        this.attach(activity);
    }

    public static KickOutPresenter getInstance()
    {
        return KickOutPresenter.KickOutPresenterHolder.instance;
    }

    @Override
    public void onLoginStatus(boolean alive)
    {
        // A true status is ignored; only a kick-out reaches the code below.
        if (alive == false)
        {
            //登录互踢，关闭心跳
            HeartbeatTimer timer = HeartbeatTimer.InstanceHolder.INSTANCE;
            // Clearing running and removing the pending task stops further heartbeats; a later
            // attach can restart them because running is false again.
            timer.running = false;
            timer.paused = true;
            timer.handler.removeCallbacks(timer.heartbeatTask);
            if (this.listener != null)
            {
                this.listener.onFailure();
            }
            //展示互踢登录弹窗
            this.showKickOutDialog();
        }
    }

    @Override
    public void showAntiStatus(AntiStatus antiStatus)
    {

    }

    private void showKickOutDialog()
    {
        // The dialog is built once and reused, and later kick-outs only re-show it when hidden, so
        // repeated false statuses do not stack dialogs.
        if (this.dialog == null)
        {
            this.dialog = new KickOutDialog();
            this.dialog.setTitle("提示")
                    .setMessage("账号已在新设备登录，点击确定退出游戏")
                    .setPositiveText("确定")
                    .setPositiveListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (KickOutPresenter.this.listener != null)
                            {
                                KickOutPresenter.this.listener.onSuccess();
                            }
                            ActivityUtil.finishAndKillProcesses(KickOutPresenter.getActivity(KickOutPresenter.this));
                        }
                    })
                    .show(this.activity);

            return;
        }

        if (!this.dialog.isVisible())
        {
            this.dialog.show(this.activity);
        }
    }

    @Override
    public void onHeartbeat()
    {
        // The cast holds because model is only assigned a PopupPresenter.
        PopupPresenter presenter = (PopupPresenter) model;
        try
        {
            // Exceptions from starting the load are printed and go no further, so they do not
            // propagate into HeartbeatTimer.
            presenter.loader.load(new ConfigLoadCallback(presenter));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFinished()
    {
        return false;
    }

    @Override
    public void onFailure(int code, String message)
    {

    }
}
