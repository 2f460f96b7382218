package dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.sdk.AppStringIds;
import app.sdk.LayoutIds;
import app.sdk.SdkConfig;
import app.sdk.ViewIds;

/**
 * Confirm dialog showing the app label or name and the close tips. No title is set here, so the
 * title row stays hidden unless a caller sets one.
 */
public class GuideDialog extends BaseConfirmDialogFragment {

    private int errorCode;

    /**
     * Stores the code and button text before showing, because both are read while the view is
     * built.
     */
    public BaseConfirmDialogFragment showWithCode(Activity activity, int errorCode) {
        this.errorCode = errorCode;
        setButtonText(SdkConfig.getInstance().getContext().getString(AppStringIds.guideButtonText));
        return super.showIn(activity);
    }

    @Override
    public void initData() {
        super.initData();
        // Codes of 500 and above show the app label, and lower codes show the app name. If shown
        // through showIn alone, errorCode stays 0 and the name is used.
        if (errorCode >= 500) {
            contentView.setText(SdkConfig.getInstance().getAppLabel());
        } else {
            contentView.setText(SdkConfig.getInstance().getAppName());
        }

        String closeTips = SdkConfig.getInstance().getCloseTips();

        // Null or empty close tips hide the second line.
        if (TextUtils.isEmpty(closeTips)) {
            subContentView.setVisibility(View.GONE);
        } else {
            subContentView.setVisibility(View.VISIBLE);
            subContentView.setText(closeTips);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // super inflates the body first, and the two lookups below depend on it.
        super.initView(savedInstanceState);
        contentView = findView(ViewIds.guideContent);
        subContentView = findView(ViewIds.guideSubContent);

    }

    private TextView contentView;
    private TextView subContentView;

    @Override
    public boolean canBackPress() {
        return true;
    }


    @Override
    public int getBodyResId() {
        return LayoutIds.guideBody;
    }
}
