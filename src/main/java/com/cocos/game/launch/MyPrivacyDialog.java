/*
 * Shows a dialog built from the privacy_dialog layout and reports taps on its four views to one
 * listener as item numbers.
 */
package com.cocos.game.launch;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.hy.xiuxian.R;

/**
 * 用户协议与隐私政策弹窗。
 * Items: 1 user agreement, 2 privacy policy, 3 agree, 4 decline. Back does not close it.
 */
public class MyPrivacyDialog extends Dialog {

    public interface OnBtnClickListener {
        void onClick(int itemId);
    }

    private OnBtnClickListener listener;

    public MyPrivacyDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, since Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_dialog);
        // No tap closes the dialog by itself either, so the listener must dismiss it.
        setCancelable(false);
        bind(R.id.privacy_service, 1);
        bind(R.id.privacy_policy, 2);
        bind(R.id.privacy_agree, 3);
        bind(R.id.privacy_decline, 4);
    }

    private void bind(int viewId, final int itemId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored; the final itemId gives each handler
                // its own number.
                if (listener != null) listener.onClick(itemId);
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }
}
