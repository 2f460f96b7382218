/*
 * Reports whether the active network is connected.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /*
    * 名前：isNetworkAvailable
    * 機能：判斷是否有網絡連接
    * 引数：Context context
    */
    public static boolean isNetworkAvailable(Context context) {
        // A null context or application context counts as connected, so callers go ahead as if
        // online.
        if (context == null || context.getApplicationContext() == null) {
            return true;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = (connectivity == null) ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
