/*
 * Shows short toasts, posting to the main thread when called from another thread.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.sdk.SdkConfig;

public class ToastUtils {

    public static void showToast(final Context context, final String msg) {
        // On the main thread the toast is shown at once; otherwise it is deferred to the main
        // handler.
        if (TaskDispatcher.isMainThread()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            TaskDispatcher.runOnMain(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showMessage(String msg) {
        // Null or empty text, and a missing SDK context, are ignored without a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context context = SdkConfig.getInstance().getContext();
        if (context == null) {
            return;
        }
        showToast(context, msg);
    }

}
