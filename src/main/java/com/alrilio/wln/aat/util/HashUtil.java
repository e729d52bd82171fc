/*
 * Produces the lowercase hex MD5 digest of a string's UTF-8 bytes, always 32 characters.
 */
package com.alrilio.wln.aat.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support MD5 and UTF-8, so this only turns the
            // checked exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
