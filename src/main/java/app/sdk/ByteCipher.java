package app.sdk;

import android.util.Base64;

/**
 * Base64 of bytes without line breaks; the encoded bytes are US-ASCII text.
 */
public final class ByteCipher {

    public static byte[] encode(byte[] bytes) {
        return Base64.encode(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] bytes) {
        return Base64.decode(bytes, Base64.NO_WRAP);
    }
}
