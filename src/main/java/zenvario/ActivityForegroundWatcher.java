/*
 * Lifecycle callbacks registered on the Application pause a shared timer when the whole app leaves
 * the foreground and resume it when an activity starts again. The inBackground flag links the two:
 * onActivityStopped sets it only when the app as a whole is in the background, and
 * onActivityStarted resumes only when it is set, so moving between the app's own activities never
 * toggles the timer. register needs the controller's activity to be attached, and does nothing
 * without it, as does unregister.
 */
package zenvario;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.activity.BaseActivityController;
import app.contract.AntiEventListener;
import app.util.ActivityUtil;

public abstract class ActivityForegroundWatcher<T extends AntiEventListener> extends BaseActivityController implements Application.ActivityLifecycleCallbacks {
    /**
     * Runs while this base class is being built, before any subclass field initializers, so
     * createPresenter must not rely on subclass fields.
     */
    public T presenter = createPresenter();
    public boolean inBackground;

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 只在应用切到后台时暂停计时，不处理Activity的销毁
        if (ActivityUtil.isAppInBackground(activity)) {
            inBackground = true;
            HeartTimer.getInstance().setPaused(true);
        }
    }

    // 实现空方法
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public abstract T createPresenter();

    @Override
    public void onActivityStarted(Activity activity) {
        if (inBackground) {
            // 从后台返回，继续计时
            HeartTimer.getInstance().setPaused(false);
            inBackground = false;
        }
    }

    public void register() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.getApplication()
                    .registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregister() {
        Activity activity = this.activity;
        if (activity != null) {
            activity.getApplication()
                    .unregisterActivityLifecycleCallbacks(this);
        }
    }
}
