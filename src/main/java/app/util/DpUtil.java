/*
 * Converts dp to pixels with the context's display density and reports the screen width in pixels.
 */
package app.util;

import android.content.Context;

/**
 * Density conversions and screen size.
 */
public class DpUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Alias of dp2px with the same rounding.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
