/*
 * Builds an encrypted string report from random keys. 16 random bytes are encoded into a
 * 32-character key and 8 bytes into a 16-character key. The first key with its halves swapped and
 * the second key go with the plaintext to dr.dr. The JSON wrapper stores the result under message
 * with cypher 3, or the raw JSON text with cypher 0.
 */
package com.bytedance.sdk.openadsdk.api.plugin.ge;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.JProtect;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class ge {

    /**
     * 随机生成 16 字节并编码为 32 位字符串，长度不符时返回 null。
     *
     * @return
     */
    public static String dr() {
        // 16 bytes must encode to exactly 32 characters; any other length, or null from a failed
        // generation, gives null.
        String key16 = dr(16);
        if (key16 != null && key16.length() == 32) {
            return key16;
        }

        return null;
    }

    private static SecureRandom o() {
        // getInstanceStrong exists from API 26; on older devices, or if it throws, the default
        // SecureRandom is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable e) {
                return new SecureRandom();
            }
        }
        return new SecureRandom();
    }


    @JProtect
    public static String dr(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }

        String encKey = dr();
        String encKey_new = dr(encKey, 32);// 第一层的秘钥：交换前后两半

        String v_key = ge();// 第二层的key
        String encrypt = null;

        if (encKey_new != null && v_key != null) {
            encrypt = dr.dr(plain, v_key, encKey_new);
        }

        // Layout is the digit 3, the unswapped 32-character key, the 16-character key, then the
        // ciphertext; a null part is written as the text null by string concatenation.
        return "" + 3 + encKey + v_key + encrypt;

    }

    @JProtect
    public static JSONObject dr(JSONObject paramsJson) {
        JSONObject report = new JSONObject();
        if (paramsJson == null) {
            return report;
        }

        try {
            String encrypt = dr(paramsJson.toString());
            if (!TextUtils.isEmpty(encrypt)) {
                report.put("message", encrypt);
                // The value 3 matches the leading digit that dr(String) writes.
                report.put("cypher", 3);
            } else {
                report.put("message", paramsJson.toString());
                report.put("cypher", 0);
            }
        } catch (Throwable ignore) {
            try {
                report.put("message", paramsJson.toString());
                report.put("cypher", 0);
            } catch (Throwable ignore1) {
            }
        }

        return report;
    }

    public static String ge() {
        String key8 = dr(8);
        if (key8 != null && key8.length() == 16) {
            return key8;
        }

        return null;
    }

    // 长度符合时交换前后两半，否则返回 null
    public static String dr(String odd, int len) {
        if (odd == null || odd.length() != len) return null;
        // Example: "abcdef" with len 6 gives half 3 and returns "defabc"; applying it twice
        // restores the input.
        int half = len / 2;
        return odd.substring(half, len) + odd.substring(0, half);
    }

    public static String dr(int byteLength) {
        Random rnd = o();
        try {
            byte[] b2 = new byte[byteLength];
            rnd.nextBytes(b2);

            String b3 = o_2.dr(b2);
            return b3;
        } catch (Exception e) {
        }

        return null;
    }
}
