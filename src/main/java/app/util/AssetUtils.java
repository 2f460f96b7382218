/*
 * Tests whether a named file exists in the app's assets by opening it and closing the stream at
 * once. Any IOException, including a missing file, gives false.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {


    public static boolean hasAsset(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();

        try {
            InputStream is = assetManager.open(fileName);
            if (is != null) {
                is.close();
                return true;
            }
        } catch (IOException exception) {
        }
        return false;
    }
}
