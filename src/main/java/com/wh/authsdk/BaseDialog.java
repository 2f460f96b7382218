package com.wh.authsdk;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the library's dialogs: a plain dialog on the given context.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
