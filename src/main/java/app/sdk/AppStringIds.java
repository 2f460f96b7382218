/*
 * Gathers the string resource ids the SDK reads into named constants, so its code refers to them
 * through one class.
 */
package app.sdk;

import com.hy.xiuxian.R;

/**
 * String resources the SDK reads.
 */
public final class AppStringIds {
    /**
     * The only entry outside the sdk_ prefix: the app's own name.
     */
    public static final int appName = R.string.app_name;
    public static final int appLabel = R.string.sdk_app_label;
    public static final int guideButtonText = R.string.sdk_guide_button;
    public static final int EMPTY_RESPONSE = R.string.sdk_empty_response;
    public static final int requestFailed = R.string.sdk_request_failed;
    public static final int title = R.string.sdk_tip_title;
    public static final int auth_confirm = R.string.sdk_auth_confirm;
    public static final int tip_confirm = R.string.sdk_tip_confirm;
}
