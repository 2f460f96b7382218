package app.sdk;

import java.io.UnsupportedEncodingException;

import app.crypto.StringEncryptor;

/**
 * String helpers over ByteCodec and StringEncryptor; null input gives null output.
 */
public class StringCodec {

    public static String encode(String s) {
        // getBytes uses the platform default charset, while decode reads the result as US-ASCII.
        return s == null ? null : new String(ByteCipher.encode(s.getBytes()));
    }

    public static String decode(String s) {
        if (s == null) {
            return null;
        } else {
            byte[] bytes = s.getBytes();

            try {
                return new String(ByteCipher.decode(bytes), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String encrypt(String s) {
        return StringEncryptor.encrypt(s);
    }
}
