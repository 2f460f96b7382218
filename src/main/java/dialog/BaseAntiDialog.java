/*
 * Base dialog fragment that fills the screen width and hides the system bars. show(Activity)
 * stores the activity, resets two private framework flags by reflection, then adds or re-shows the
 * fragment under its simple class name. When the view is created, the layout from getLayoutResId
 * is inflated and initView, initData and initListener run in that order, so views bound in
 * initView are ready for the later hooks. onStart sizes the window from getWidth and getHeight,
 * turns off outside-touch and back cancelling, and sends the back key to onBackKey and
 * canBackPress.
 */
package dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.sdk.ToastResourceIds;
import app.util.AntiLog;
import app.util.DpUtil;

import java.lang.reflect.Field;

public abstract class BaseAntiDialog extends DialogFragment {

    /**
     * Serves as both the transaction tag and the log tag, so every instance of one class shares a
     * tag and show finds any of them.
     */
    public String tag = getClass().getSimpleName();
    /**
     * Set only by show(Activity), so it stays null if the framework recreates the fragment by
     * itself.
     */
    public Activity activity;
    public View rootView;

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public <T extends View> T findView(int resId) {
        // Works only after onCreateView has set rootView; the cast is unchecked, so a wrong target
        // type fails at the caller's assignment.
        return (T) rootView.findViewById(resId);
    }

    /**
     * Returns the activity passed to show(Activity), or the host's when the framework recreated
     * the dialog without that call. getWidth and subclass inflation depend on it.
     */
    @Override
    public Context getContext() {
        return activity != null ? activity : super.getContext();
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getWidth() {
        // The full screen width is the default, and onStart applies it through setLayout.
        return DpUtil.getScreenWidth(getContext());
    }

    public int getThemeResId() {
        return ToastResourceIds.dialogThemeId;
    }

    public void initListener() {
    }

    public void initData() {

    }

    public void initView(Bundle savedInstanceState) {

    }

    public void hideSystemUi() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public abstract int getLayoutResId();

    public abstract int getBackgroundResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is built, so the theme from getThemeResId applies to its window.
        setStyle(STYLE_NO_TITLE, getThemeResId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container);
        // A value of 0 or less keeps the layout's own background; BaseWebDialogFragment returns 0.
        if (getBackgroundResId() > 0) {
            rootView.setBackgroundResource(getBackgroundResId());
        }
        // This order is fixed: initData can use views bound in initView, and initListener sees
        // state from both.
        initView(savedInstanceState);
        initData();
        initListener();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and all window setup is
        // skipped then.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(getWidth(), getHeight());
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // These run on every start, so earlier calls to setOutsideCancelable or setCancelable
            // are reset to false here.
            adjustSoftInput();
            hideSystemUi();
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Fires on each back key event, down and up alike, because the action is
                        // not checked; a true result consumes the event.
                        onBackKey();
                        return canBackPress();
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    public boolean canBackPress() {
        return true;
    }

    public void onBackKey() {
    }

    public void setOutsideCancelable(boolean cancelable) {
        getDialog().setCanceledOnTouchOutside(cancelable);
    }

    public BaseAntiDialog show(Activity activity) {
        this.activity = activity;

        AntiLog.info(tag, "dialog show:" + this.getClass().getName());
        // Resets the framework's private dismissed and shown-by-me flags to false, because this
        // method builds its own transaction instead of calling DialogFragment.show.
        try {
            Class dialogFragmentClass = Class.forName("android.app.DialogFragment");
            Field dismissedField = dialogFragmentClass.getDeclaredField("mDismissed");//不是public的私有变量,需要使用暴力反射
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
            Field shownField = dialogFragmentClass.getDeclaredField("mShownByMe");
            shownField.setAccessible(true);
            shownField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Fragment dialogF = activity.getFragmentManager().findFragmentByTag(tag);

        final FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();

        AntiLog.info(tag, dialogF != null ? "dialog show: != null isadded:" + dialogF.isAdded() : "dialog show: == null");

        // If a fragment with this class's tag is already added, that instance is shown and this
        // one is not added, yet this.activity is still set and this is returned.
        if (dialogF != null && dialogF.isAdded()) {
            transaction.show(dialogF);
        } else {
            transaction.add(this, tag);
        }
        // Allows a commit after the activity has saved its state, so the change can be lost if
        // that state is later restored.
        transaction.commitAllowingStateLoss();
        return this;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        getDialog().setCancelable(cancelable);
    }

    public void adjustSoftInput() {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public boolean isShowing() {
        // True only while the fragment is added, not hidden, and its view is attached and visible.
        return isVisible();
    }
}
