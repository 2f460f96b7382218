/*
 * Maps the SDK's dialog layout resources to named constants, so dialog code inflates them through
 * one class.
 */
package app.sdk;

import com.hy.xiuxian.R;

/**
 * Layout resources of the SDK's dialogs.
 */
public final class LayoutIds {
    public static final int contentDialog = R.layout.sdk_content_dialog;
    public static final int confirmFooter = R.layout.sdk_confirm_footer;
    public static final int detailBody = R.layout.sdk_detail_body;
    public static final int guideBody = R.layout.sdk_guide_body;
    public static final int webDialog = R.layout.sdk_web_dialog;
    public static final int zenvaRioDialog = R.layout.sdk_anti_dialog;
}
