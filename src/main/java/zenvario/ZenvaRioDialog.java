/*
 * Modal dialog that renders one popup item and routes its button actions. showPopups copies the
 * items, takes the last type 1 item as the shown popup and the last type 2 item as the exit popup,
 * and shows the dialog only if a type 1 item exists. refreshPopups does the same for a dialog that
 * is already visible. refreshContent fills the message, countdown, tips, link, buttons and
 * switch-account row from currentPopup. Button actions go through handleButtonClick, and the
 * result of the ID activity it starts comes back in onActivityResult.
 */
package zenvario;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.sdk.LayoutIds;
import app.sdk.SdkConfig;
import app.sdk.ViewIds;
import model.ActionItem;
import ui.BaseDialog;
import app.util.ActivityUtil;
import app.util.AntiLog;
import app.util.ClickGuard;
import app.util.DpUtil;
import app.util.ToastUtils;
import app.util.StreamUtil;
import app.util.UserInfo;

/**
 * 客户端防沉迷弹出界面
 */
public final class ZenvaRioDialog extends BaseDialog {
    public TextView messageText;
    public TextView countdownText;
    public TextView tipsText;
    public TextView linkText;
    public LinearLayout contentLayout;
    public TextView switchAccountText;
    public LinearLayout switchAccountLayout;

    public interface DialogListener {
        void onSuccess();

        void onExitPopup(AntiItem exitPopup);

        void onExit();
    }

    /**
     * The item on display. refreshContent and refreshCountdownText read it directly, so it must be
     * set before either of them runs.
     */
    public AntiItem currentPopup;

    /**
     * Passed to the listener by the exit_popup action. It is kept across showPopups calls when a
     * new list has no type 2 item.
     */
    public AntiItem exitPopup;

    public DialogListener listener;

    /**
     * A separate copy of the last list given, so later changes to the caller's list do not reach
     * the dialog.
     */
    public ArrayList<AntiItem> popups = new ArrayList<AntiItem>();


    public ZenvaRioDialog() {
        super();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.zenvaRioDialog;
    }

    @Override
    public boolean isModal() {
        return true;
    }



    @Override
    public void initData() {
        super.initData();
        refreshContent();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        contentLayout = findView(ViewIds.contentLayout);

        switchAccountLayout = findView(ViewIds.switchAccountLayout);
        switchAccountText = findView(ViewIds.switchAccountText);

        messageText = findView(ViewIds.messageText);
        countdownText = findView(ViewIds.countdownText);
        tipsText = findView(ViewIds.tipsText);
        linkText = findView(ViewIds.linkText);
        // The dialog is made non-cancelable and ignores outside touches, so it closes through its
        // own button actions.
        setCancelOnTouchOutside(false);
        setCancelable(false);
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens in an external viewer only when currentPopup, its link and a URL
                // accepted by StreamUtil.isValidUrl are all present. Otherwise the tap does
                // nothing.
                if (currentPopup != null
                        && currentPopup.getLink() != null
                        && StreamUtil.isValidUrl(currentPopup.getLink().getUrl())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(currentPopup.getLink().getUrl());
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    public void refreshContent() {
        AntiLog.info(tag, "initData");

            if (!android.text.TextUtils.isEmpty(currentPopup.getContent())) {
                // On API 24 and above fromHtml takes a mode flag, while older versions use the
                // one-argument form. An empty content leaves the previous message text in place.
                messageText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Html.fromHtml(currentPopup.getContent(), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(currentPopup.getContent()));
            }

            refreshCountdownText();
            // Tips are joined with no separator and shown as one HTML block. An empty or null list
            // hides the line.
            if (currentPopup.getTags() != null && currentPopup.getTags().size() != 0) {
                tipsText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Html.fromHtml(joinTags(currentPopup.getTags()), Html.FROM_HTML_MODE_LEGACY)
                        : Html.fromHtml(joinTags(currentPopup.getTags())));
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
            }

            if (currentPopup.getLink() == null
                    || android.text.TextUtils.isEmpty(currentPopup.getLink().getText())
                    || android.text.TextUtils.isEmpty(currentPopup.getLink().getUrl())) {
                linkText.setVisibility(View.GONE);
            } else {
                linkText.setText(currentPopup.getLink().getText());
                linkText.setVisibility(View.VISIBLE);
            }
            // With one action, the confirm button shows item 0 and the cancel text is cleared.
            // With two or more, confirm takes item 1 and cancel takes item 0, and items past index
            // 1 are never shown. The listeners read currentPopup.actionItems at click time, so a
            // replaced popup changes what a tap does.
            if (currentPopup.getActionItems() != null && currentPopup.getActionItems().size() > 0) {
                setConfirmText(currentPopup.getActionItems().get(0).text);
                setCancelText("");
                setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(ZenvaRioDialog.this,
                                currentPopup.actionItems.get(0));
                    }
                });
                if (currentPopup.getActionItems().size() > 1) {
                    setConfirmText(currentPopup.getActionItems().get(1).text);
                    setCancelText(currentPopup.getActionItems().get(0).text);
                    setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleButtonClick(ZenvaRioDialog.this,
                                    currentPopup.actionItems.get(1));
                        }
                    });
                    setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleButtonClick(ZenvaRioDialog.this,
                                    currentPopup.actionItems.get(0));
                        }
                    });
                }
            }

        // Changes the existing layout params in place: an 18 dp top margin when the switch-account
        // row is visible, 0 otherwise.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();

            if (currentPopup.getNamedPopupInfo() != null && currentPopup.getNamedPopupInfo().enabled) {
                layoutParams.topMargin = DpUtil.dp2px(getContext(), 18);
                switchAccountLayout.setVisibility(View.VISIBLE);
                switchAccountText.setText(currentPopup.namedPopupInfo.text);
                switchAccountLayout.setEnabled(true);
                switchAccountLayout.setClickable(true);
                switchAccountLayout.setOnClickListener(new SwitchAccountClickListener(this));
            } else {
                layoutParams.topMargin = DpUtil.dp2px(getContext(), 0);
                switchAccountLayout.setVisibility(View.GONE);
            }

    }

    /**
     * Concatenates the tags with nothing between them, so ["a", "b"] becomes "ab". A null list
     * gives an empty string.
     */
    private String joinTags(List<String> tags) {
        if (tags == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tags.size(); i++) {
            builder.append(tags.get(i));
        }

        return builder.toString();
    }

    public void updateCountdown(int timeInSec) {
        AntiLog.info(tag, "update");

	// Ignored when the dialog is hidden or has no current popup. The new seconds are stored in
	// currentPopup.beforeStart, so a later refreshContent shows the same value.
	if (!isShowing()) {
            return;
        }
        if (currentPopup == null) {
            return;
        }

        currentPopup.setBeforeStart(timeInSec);

        refreshCountdownText();
    }

    public void showPopups(Activity activity, List<AntiItem> popups) {
        this.popups.clear();
        this.popups.addAll(popups);
        // Reset so that a list with no type 1 item leaves nothing to show, and the method then
        // returns without showing. A later item of the same type overrides an earlier one.
        currentPopup = null;

        final int size = this.popups != null ? this.popups.size() : 0;
        for (int i = 0; i < size; i++) {
            final AntiItem popup = this.popups.get(i);
            if (popup == null) {
                continue;
            }
            if (popup.getType() == 1) {
                currentPopup = popup;
            } else if (popup.getType() == 2) {
                exitPopup = popup;
            }
        }

        if (currentPopup == null) {
            return;
        }

        show(activity);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void refreshPopups(List<AntiItem> popups) {
        AntiLog.info(tag, "update 22");

	// Works only on a visible dialog. The buttons are cleared before re-rendering, so a popup with
	// fewer actions keeps no stale buttons. currentPopup is not reset here, so a list without a
	// type 1 item re-renders the previous popup.
	if (!isShowing()) {
            return;
        }

        this.popups.clear();
        this.popups.addAll(popups);

        setCancelText("");
        setConfirmText("");

        setConfirmListener(null);
        setCancelListener(null);

        final int size = this.popups != null ? this.popups.size() : 0;
        for (int i = 0; i < size; i++) {
            final AntiItem popup = this.popups.get(i);
            if (popup == null) {
                continue;
            }
            if (popup.getType() == 1) {
                currentPopup = popup;
            } else if (popup.getType() == 2) {
                exitPopup = popup;
            }
        }

        if (currentPopup == null) {
            return;
        }

        refreshContent();
        refresh();
    }

    public static void handleButtonClick(ZenvaRioDialog dialog, ActionItem actionItem) {
        switch (actionItem.getAction()) {
            case "wssfxx":
                if(ClickGuard.isFastClick()) {
                    break;
                }

                // When the client app is installed, its ID-card activity is launched by explicit
                // component with the user's id, nick, login type and app id, under request code
                // 1002, which onActivityResult matches. Otherwise the manager's own fatigue check
                // runs.
                if(ActivityUtil.isClientInstalled(dialog.getActivity())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("uid", UserInfo.getUserId());
                    intent.putExtra("nick", UserInfo.getNick());
                    intent.putExtra("platform", UserInfo.getLoginType());
                    intent.putExtra("app_id", SdkConfig.getInstance().getAppId());
                    intent.putExtra("key", "loginsdk");
                    intent.setComponent(new ComponentName("com.xmcy.hykb",
                            "com.xmcy.hykb.app.ui.idcard.IdCardActivity"));
                    dialog.startActivityForResult(intent, 1002);
                } else {
                    AntiAddictManager.getInstance().startFatigueCheck();
                }
                break;
            case "exit_popup":
                // exitPopup may be null if no type 2 item was ever given. The listener is told
                // before the dialog closes.
                if (dialog.listener != null) {
                    dialog.listener.onExitPopup(dialog.exitPopup);
                }
                dialog.dismiss();
                break;
            case "exit_game":
                // The listener hears onExit and the SDK is marked uninitialized before the
                // activity is finished and its processes are killed.
                dialog.dismiss();
                if (dialog.listener != null) dialog.listener.onExit();
                SdkConfig.getInstance().setInitialized(false);
                // 退出游戏
                ActivityUtil.finishAndKillProcesses(dialog.getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the countdown line from currentPopup. With a non-empty beforeStartFormat, %min% and
     * %sec% are filled from beforeStart, and the result replaces %before_start% in
     * beforeStartText. Without a format, beforeStartText is shown as it is, or the line is hidden
     * when that text is empty.
     */
    public void refreshCountdownText() {
        if (countdownText == null) {
            return;
        }

        AntiItem item = currentPopup;
        String format = item.beforeStartFormat;
        if (!android.text.TextUtils.isEmpty(format)) {
            countdownText.setVisibility(View.VISIBLE);
            int leftTimeInSec = item.beforeStart;
            // Example: beforeStart 125 gives min 2 and sec 5, and 45 gives min 0 and sec 45.
            // Seconds are not zero-padded.
            int min = leftTimeInSec >= 60 ? leftTimeInSec / 60 : 0;
            int sec = leftTimeInSec >= 60 ? leftTimeInSec % 60 : leftTimeInSec;
            format = format.replace("%min%", String.valueOf(min))
                    .replace("%sec%", String.valueOf(sec));
            final String countdownTip = currentPopup.beforeStartText
                    .replace("%before_start%", format);

            countdownText.setText(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    ? Html.fromHtml(countdownTip)
                    : Html.fromHtml(countdownTip, Html.FROM_HTML_MODE_LEGACY));
        } else {
            if (android.text.TextUtils.isEmpty(item.beforeStartText)) {
                countdownText.setVisibility(View.GONE);
            } else {
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        ? Html.fromHtml(item.beforeStartText)
                        : Html.fromHtml(item.beforeStartText, Html.FROM_HTML_MODE_LEGACY));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the ID-card request with returned data is handled. A true status tells the
        // listener; a false one shows the message as a toast if there is one. A result without
        // data is ignored.
        if (requestCode == 1002 && intent != null) {
            boolean status = intent.getBooleanExtra("status", false);
            String msg = intent.getStringExtra("msg");
            AntiLog.info("antisdk", "status = " + status + ", msg = " + msg);
            if (status) {
                if(listener != null){
                    listener.onSuccess();
                }
            } else {
                if (!android.text.TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(getActivity(),msg);
                }
            }
        }
    }
}
