/*
 * Full-screen dialog base that finds its theme and layout by name through ResourceUtil rather than
 * by id. onCreate applies the theme and then calls initArguments. onCreateView inflates the layout
 * named by getLayoutName and calls bindViews, initViewData and initListeners in that order.
 * onStart fills the screen, hides the system bars and blocks cancelling. show(FragmentManager,
 * String) is overridden with a manual add-or-show transaction. Unlike BaseAntiDialog it has no
 * back hook, so canBackPress alone decides the back key's result.
 */
package dialog;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.ResourceUtil;

import java.lang.reflect.Field;

@Deprecated
public abstract class LegacyBaseDialogFragment extends DialogFragment {
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public abstract void bindViews(View rootView);

    public abstract String getLayoutName();


    public abstract void initArguments();

    public abstract void initListeners();

    public abstract void initViewData();

    public void hideSystemUi() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's resources are searched for this style by name, before the dialog is
        // built.
        setStyle(STYLE_NO_TITLE, ResourceUtil.getStyleRes(getActivity(), "CommonDlgTheme"));
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The name is resolved again on every view creation, through getLayoutName.
        View rootView = inflater.inflate(ResourceUtil.getLayoutRes(getActivity(), getLayoutName()), container);
        bindViews(rootView);
        initViewData();
        initListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Resize mode makes the window shrink for the soft keyboard, and the state flag asks
            // for the keyboard to be shown.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            hideSystemUi();
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // true consumes the back event; false passes it on, though the dialog has
                        // cancelling turned off.
                        return canBackPress();
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Resets the framework's private dismissed and shown-by-me flags to false, because this
        // override never calls super.show.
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

        Fragment dialogF = manager.findFragmentByTag(tag);

        final FragmentTransaction transaction = manager.beginTransaction();

        // A fragment already added under this tag is shown again instead of adding this instance.
        if (dialogF != null && dialogF.isAdded()) {
            transaction.show(dialogF);
        } else {
            transaction.add(this, tag);
        }
        // Allows a commit after the state is saved, so the change can be lost when that state is
        // restored.
        transaction.commitAllowingStateLoss();
    }
}
