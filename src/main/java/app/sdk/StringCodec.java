/*
 * Static helpers that convert a string to bytes, pass them through ByteCipher's encode or decode,
 * and build a string from the result; encrypt delegates entirely to StringEncryptor. A null input
 * returns null from both encode and decode.
 */
package app.sdk;

import java.io.UnsupportedEncodingException;

import app.crypto.StringEncryptor;

public class StringCodec {

    public static String encode(String s) {
        // getBytes uses the platform default charset (UTF-8 on Android), which decode reads back.
        return s == null ? null : new String(ByteCipher.encode(s.getBytes()));
    }

    public static String decode(String s) {
        if (s == null) {
            return null;
        } else {
            // The input bytes use the default charset, while the decoded output below is read
            // explicitly as UTF-8.
            byte[] bytes = s.getBytes();

            try {
                return new String(ByteCipher.decode(bytes), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform is required to support UTF-8, so this branch is not expected
                // to run.
                throw new AssertionError(e);
            }
        }
    }

    public static String encrypt(String s) {
        return StringEncryptor.encrypt(s);
    }
}
