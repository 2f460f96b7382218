/*
 * Reads an input stream fully into a UTF-8 string, and tests whether a URL string uses the http or
 * https scheme.
 */
package app.util;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream and URL helpers.
 */
public class StreamUtil {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // A read may return fewer than 4096 bytes, so only n bytes are copied each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps a multibyte character split across chunks intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        // Case is ignored; a string without a scheme gives null, which fails both tests.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
