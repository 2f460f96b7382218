/*
 * Builds a real-name prompt dialog entirely in code, and it cannot be cancelled by the user: a
 * title, a scrollable 286dp-wide body with the given text or a default, a red tips line and two
 * buttons. The whole view tree is built once, in the constructor. Each button first runs the
 * listener stored for it, if any, and then dismisses the dialog. Because the listeners are read at
 * click time, callers can set them after construction.
 */
package com.wh.authsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class RealNameDialog extends BaseDialog {

    private final Context context;
    /**
     * Read only once, by resolveContent while the constructor builds the layout. There is no
     * setter, so the shown text cannot change afterwards.
     */
    private String content;
    /**
     * Both listeners are read when a button is clicked, not when the layout is built. A null
     * listener means the button only dismisses the dialog.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    /**
     * @param context 上下文
     * @param content 弹窗文本
     */
    public RealNameDialog(Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
        // Android requires window features to be requested before setContentView adds content,
        // which is why this comes before the layout call at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With both flags off, neither the back key nor a tap outside closes the dialog; only the
        // two buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // A transparent window lets the root view's rounded white background show its corners
        // instead of a square window frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(buildLayout());
    }

    private View buildLayout() {
        // Several of these sizes are reused for unrelated spacing. contentRadius is also the tips
        // top margin, the button vertical padding and the gap between the buttons.
        int width = DensityUtil.getInstance().dpToPx(286);
        int contentRadius = DensityUtil.getInstance().dpToPx(12);
        int bottomMargin = DensityUtil.getInstance().dpToPx(18);
        int titleTopMargin = DensityUtil.getInstance().dpToPx(20);
        int contentLeftMargin = DensityUtil.getInstance().dpToPx(25);
        // Used only as the corner radius of the two button backgrounds.
        int btnRadius = DensityUtil.getInstance().dpToPx(36);

        LinearLayout rootView = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackground(RoundDrawables.createRoundDrawable(Color.WHITE, contentRadius));
        rootView.setLayoutParams(rootLayoutParams);
        rootView.removeAllViews();

        // 标题行
        TextView title = TextViewFactory.createTextView(context, "青禾盒子快速实名认证", 0xff333333, Gravity.CENTER, true, 16f);
        rootView.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast holds because LinearLayout.addView(child, width, height) gives the child
        // LinearLayout.LayoutParams. The same fetch, edit and set pattern repeats for every child
        // below.
        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) title.getLayoutParams();
        titleParam.topMargin = titleTopMargin;
        title.setLayoutParams(titleParam);

        // 内容容器 ScrollView
        ScrollView contentLayout = new ScrollView(context);
        rootView.addView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // This fixed 286dp width, not the MATCH_PARENT root, sets the card's content width. With
        // 25dp of padding on each side, 236dp is left for the text and buttons.
        LinearLayout contentParent = new LinearLayout(context);
        LinearLayout.LayoutParams contentParentParams = new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentParent.setOrientation(LinearLayout.VERTICAL);
        contentParent.setPadding(contentLeftMargin, 0, contentLeftMargin, 0);
        contentParent.setLayoutParams(contentParentParams);
        contentLayout.addView(contentParent, contentParentParams);

        // 提示正文
        TextView tvContent = TextViewFactory.createTextView(context, resolveContent(), 0xff333333, -1, false, 14f);
        contentParent.addView(tvContent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
        contentParams.topMargin = titleTopMargin;
        tvContent.setLayoutParams(contentParams);

        // 内容提醒条目
        String tips = "快速通过游戏内的实名认证流程;\n保护个人敏感信息安全，不泄露给第三方。";
        TextView tvTips = TextViewFactory.createTextView(context, tips, 0xffdc5342, -1, false, 12f);
        contentParent.addView(tvTips, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams = (LinearLayout.LayoutParams) tvTips.getLayoutParams();
        contentParams.topMargin = contentRadius;
        tvTips.setLayoutParams(contentParams);

        // 按钮布局
        LinearLayout btnParent = new LinearLayout(context);
        btnParent.setOrientation(LinearLayout.HORIZONTAL);
        btnParent.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        contentParent.addView(btnParent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams = (LinearLayout.LayoutParams) btnParent.getLayoutParams();
        // The row gets 20dp above, separating it from the tips, and 18dp below, which is the
        // card's bottom spacing.
        contentParams.topMargin = titleTopMargin;
        contentParams.bottomMargin = bottomMargin;
        btnParent.setLayoutParams(contentParams);

        // 手动认证按钮
        TextView tvManualAuth = TextViewFactory.createTextView(context, "手动认证", 0xffdc5342, Gravity.CENTER, false, 14f);
        tvManualAuth.setPadding(0, contentRadius, 0, contentRadius);
        tvManualAuth.setBackground(RoundDrawables.createRoundDrawable(0xfff5f0f0, btnRadius));
        tvManualAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                RealNameDialog.this.dismiss();
            }
        });
        btnParent.addView(tvManualAuth, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) tvManualAuth.getLayoutParams();
        // Both buttons use weight 1 with the same width spec, so they split the row equally.
        // Example: 236dp minus the second button's 12dp left margin leaves 224dp, which gives each
        // button 112dp.
        btnParams.weight = 1f;
        tvManualAuth.setLayoutParams(btnParams);

        // 快速认证按钮
        TextView tvAuthRecharge = TextViewFactory.createTextView(context, "快速认证", 0xffffffff, Gravity.CENTER, false, 14f);
        tvAuthRecharge.setPadding(0, contentRadius, 0, contentRadius);
        tvAuthRecharge.setBackground(RoundDrawables.createRoundDrawable(0xffdc5342, btnRadius));
        tvAuthRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the manual button: confirm listener first, then dismiss.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                RealNameDialog.this.dismiss();
            }
        });
        btnParent.addView(tvAuthRecharge, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        btnParams = (LinearLayout.LayoutParams) tvAuthRecharge.getLayoutParams();
        btnParams.weight = 1f;
        btnParams.leftMargin = contentRadius;
        tvAuthRecharge.setLayoutParams(btnParams);
        return rootView;
    }

    private String resolveContent() {
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the default message.
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return "游客（未实名用户）请完成实名认证才\n可游戏。";
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
