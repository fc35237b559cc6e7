/*
 * HMAC-SHA1 signing helper: both strings are encoded as UTF-8, and the 20-byte digest comes back
 * as 40 hex characters.
 */
package com.pririzo.xiaomi;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class XiaoMiUtil {
    // HMAC-SHA1 of text under key, as lowercase hex.
    public static String HmacSHA1Encrypt(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps leading zeros, so 10 prints as "0a", and a negative byte also prints as
            // two digits, so -1 prints as "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
