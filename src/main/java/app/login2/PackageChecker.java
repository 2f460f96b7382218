/*
 * Decides whether the running app is a host app by exact package-name match against a fixed list.
 */
package app.login2;

import android.content.Context;

public final class PackageChecker {
    private static final String[] HOST_PACKAGES = {
            "com.gamekipo.play"
    };

    public static boolean isHostApp(Context context) {
        // With the one-entry list, only that exact package name returns true; any other name falls
        // through to false.
        for (String pkg : HOST_PACKAGES) {
            if (pkg.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
