/*
 * Makes md5 keys for cloud lookups: a lowercased UTF-8 text is hashed to 32 lowercase hex digits,
 * and path keys are split into at most three parts, with the third hashed segment by segment.
 */
package com.alterel.cleancloud.core.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * md5 keys of the cloud data: package names and path parts, lowercased, as lowercase hex.
 */
public class KQueryMd5Util {
    public static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown as IllegalStateException so callers need not
            // handle it.
            throw new IllegalStateException(e);
        }
    }

    public static String getMd5String(MessageDigest digest, String text) {
        // Lowercasing first makes "Com.A" and "com.a" share a key; digest() also resets the
        // digest, so one instance serves repeated calls on one thread.
        byte[] md5 = digest.digest(text.toLowerCase(Locale.ENGLISH).getBytes(StandardCharsets.UTF_8));
        return EnDeCodeUtils.bytesToHexString(md5, 0, md5.length);
    }

    /**
     * "a/b/c/d" gives {"a", "b", "c/d"}; fewer parts for shorter paths, null for an empty one.
     */
    public static String[] parsePathQueryData(String reduceDir) {
        if (TextUtils.isEmpty(reduceDir)) {
            return null;
        }
        // Leading and trailing slashes are stripped first, so "/a/b/c/d/" also gives
        // {"a","b","c/d"}, and "///" gives null.
        String path = reduceDir.replaceAll("^/+|/+$", "");
        return TextUtils.isEmpty(path) ? null : path.split("/", 3);
    }

    /** md5 of each part; the last of three parts is hashed per segment, joined by '/'. */
    public static String[] transPathQueryData(MessageDigest digest, String[] parts) {
        if (parts == null) {
            return null;
        }
        String[] result = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // {"a","b","c/d"} gives md5(a), md5(b) and md5(c)/md5(d).
            if (i < 2) {
                result[i] = getMd5String(digest, parts[i]);
            } else {
                StringBuilder sb = new StringBuilder();
                for (String segment : parts[i].split("/")) {
                    if (sb.length() > 0) {
                        sb.append('/');
                    }
                    sb.append(getMd5String(digest, segment));
                }
                result[i] = sb.toString();
            }
        }
        return result;
    }
}
