/*
 * Names the view ids in the SDK's dialog layouts, so dialog code finds its views through one
 * class.
 */
package app.sdk;

import com.hy.xiuxian.R;

/**
 * View ids in the SDK's dialog layouts.
 */
public final class ViewIds {
    /**
     * Ids from here to dialogCancel carry the sdk_ prefix and cover the content, detail, guide and
     * web dialogs.
     */
    public static final int contentContainer = R.id.sdk_content_container;
    public static final int extraContainer = R.id.sdk_extra_container;
    public static final int title = R.id.sdk_title;
    public static final int divider = R.id.sdk_divider;
    public static final int confirmButton = R.id.sdk_confirm;
    public static final int detailTitle = R.id.sdk_detail_title;
    public static final int detailContent = R.id.sdk_detail_content;
    public static final int detailAction = R.id.sdk_detail_action;
    public static final int guideContent = R.id.sdk_guide_content;
    public static final int guideSubContent = R.id.sdk_guide_sub_content;
    public static final int webView = R.id.sdk_web_view;
    /**
     * Confirm and cancel of a two-button dialog, separate from the single confirmButton above.
     */
    public static final int dialogConfirm = R.id.sdk_dialog_confirm;
    public static final int dialogCancel = R.id.sdk_dialog_cancel;
    /**
     * Ids from here on carry the anti_ prefix: the account-switch row, message, countdown, tips
     * and link views.
     */
    public static final int contentLayout = R.id.anti_content_layout;
    public static final int switchAccountLayout = R.id.anti_switch_account_layout;
    public static final int switchAccountText = R.id.anti_switch_account_text;
    public static final int messageText = R.id.anti_message;
    public static final int countdownText = R.id.anti_countdown;
    public static final int tipsText = R.id.anti_tips;
    public static final int linkText = R.id.anti_link;
}
