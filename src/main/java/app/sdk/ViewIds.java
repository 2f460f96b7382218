package app.sdk;

import com.hy.xiuxian.R;

/**
 * View ids in the SDK's dialog layouts.
 */
public final class ViewIds {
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
}
