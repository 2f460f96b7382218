/*
 * Looks up resource ids by name and type in the context's own package, with helpers for id, layout
 * and style.
 */
package app.util;

import android.content.Context;

public class ResourceUtil {

    public static int getIdRes(Context context, String idName) {
        return getResId(context, idName, "id");
    }

    public static int getLayoutRes(Context context, String layoutName) {
        return getResId(context, layoutName, "layout");
    }

    public static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches, so callers should treat 0 as not
        // found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleRes(Context context, String styleName) {
        return getResId(context, styleName, "style");
    }
}
