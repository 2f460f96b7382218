/*
 * Adds a body to the confirm dialog with an optional heading, HTML content with clickable links,
 * and an optional action line. initData runs after the body and footer are inflated. It binds the
 * three views, fills them from stored values, and applies each style override only when its value
 * is nonzero. A tapped link is checked with StreamUtil.isValidUrl and opened through ActivityUtil
 * only if it passes.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.view.richtext.LineSpaceExtraTextView;

import app.sdk.LayoutIds;
import app.sdk.ViewIds;
import app.util.ActivityUtil;
import app.util.DpUtil;
import app.util.LinkStyler;
import app.util.StreamUtil;
import richtext.ClickableLinkMovement;
import richtext.HtmlTagHandler;

public class DetailDialogFragment extends BaseConfirmDialogFragment {

    private String content;
    private String detailTitle;

    public TextView actionView;

    private String actionText;

    /**
     * 0 means unset for each of these, and initData skips zero values.
     */
    private int titleColor, contentColor, actionColor, contentGravity;

    private float titleSize, contentSize, lineSpacingAdd, lineSpacingMultiplier;

    private View.OnClickListener actionListener;

    public TextView detailTitleView;
    public LineSpaceExtraTextView contentView;



    public DetailDialogFragment setContent(String content) {
        this.content = content;
        return this;
    }

    public DetailDialogFragment setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
        return this;
    }


    @Override
    public DetailDialogFragment showIn(Activity activity) {
        super.showIn(activity);
        return this;
    }

    @Override
    public int getWidth() {
        return DpUtil.dp2px(getContext(), 320);
    }

    @Override
    public void initData() {
        super.initData();
        detailTitleView = findView(ViewIds.detailTitle);
        contentView = findView(ViewIds.detailContent);
        actionView = findView(ViewIds.detailAction);
        // onStart sets these same values again on every start.
        setOutsideCancelable(false);
        setCancelable(false);

        if (TextUtils.isEmpty(detailTitle)) {
            detailTitleView.setVisibility(View.GONE);
        } else {
            detailTitleView.setVisibility(View.VISIBLE);
            detailTitleView.setText(detailTitle);
        }

        // A transparent highlight means a tapped link shows no coloured box.
        contentView.setHighlightColor(Color.TRANSPARENT);
        if (!TextUtils.isEmpty(content)) {
            ClickableLinkMovement method = ClickableLinkMovement.create(contentView)
                    .setLinkClickListener(new ClickableLinkMovement.LinkClickListener() {
                        @Override
                        public boolean onLinkClick(TextView widget, String url) {
                            if (!StreamUtil.isValidUrl(url)) {
                                return true;
                            }
                            ActivityUtil.openUrl(widget.getContext(), url);
                            return true;
                        }
                    });
            method.bind(contentView);
            // The tag handler covers tags that Html.fromHtml does not handle itself; links in the
            // result are then tinted green.
            Spanned html = Html.fromHtml(content, null, new HtmlTagHandler(null));
            contentView.setCustomText(LinkStyler.applyLinkColor(html, Color.parseColor("#23c268")));
            contentView.setMovementMethod(method);
        }

        if (TextUtils.isEmpty(actionText)) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(actionText);
        }

        if (titleColor != 0) {
            detailTitleView.setTextColor(titleColor);
        }
        if (contentColor != 0) {
            contentView.setTextColor(contentColor);
        }
        if (actionColor != 0) {
            actionView.setTextColor(actionColor);
        }
        if (titleSize != 0) {
            detailTitleView.setTextSize(titleSize);
        }
        if (contentSize != 0) {
            contentView.setTextSize(contentSize);
        }
        if (contentGravity != 0) {
            contentView.setGravity(contentGravity);
        }
        if (actionListener != null) {
            actionView.setOnClickListener(actionListener);
        }
        // Applied only when both parts are nonzero; for example, add 4 with multiplier 0 keeps the
        // XML spacing.
        if (!(lineSpacingAdd == 0 || lineSpacingMultiplier == 0)) {
            contentView.setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);
        }
    }


    @Override
    public int getBodyResId() {
        return LayoutIds.detailBody;
    }
}
