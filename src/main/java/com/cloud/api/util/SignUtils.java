/*
 * sign does not depend on the order of the caller's map, since a TreeMap copy reorders it by key;
 * a null value signs as an empty string.
 */
package com.cloud.api.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: the MD5 of the fields sorted by name as "k=v" joined with "&", followed by the
 * app's package name as the key.
 */
public class SignUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomValue() {
        // Always six digits: 100000 plus 0 to 899999 gives 100000 to 999999.
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    public static String sign(Context context, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null key makes the TreeMap copy throw NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1} becomes "a=1&b=2&key=" followed by the package name.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        sb.append("key=").append(context.getPackageName());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two uppercase hex digits per byte, so the 16-byte MD5 digest gives 32
                // characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
