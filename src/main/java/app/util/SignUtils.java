/*
 * Builds a request signature from fields joined as oid!sid!rid!ts@key, encrypted by
 * StringEncryptor and cut to a 24-character slice.
 */
package app.util;

import app.crypto.StringEncryptor;

public class SignUtils {

    public static String buildSign(String oid, String sid, String rid, String ts, String key) {
        // For "1","2","3","100","k" the input is "1!2!3!100@k". substring(2, 26) keeps characters
        // 2 to 25 and needs at least 26 characters of output, else it throws.
        String sign = StringEncryptor.encrypt(oid + '!' + sid + '!' + rid + '!' + ts + '@' + key).substring(2, 26);

        return sign;
    }

}
