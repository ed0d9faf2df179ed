/*
 * Normalises a language code for show-info lookups.
 */
package com.alterel.cleancloud.core.util;

import java.util.Locale;

public class KMiscUtils {
    /**
     * Maps a language code ("zh-tw", "zh-cn", "en-us") to the show-info language: "tw", "cn" or
     * the bare language.
     */
    public static String toSupportedLanguage(String language) {
        // language must not be null. "zh-HK" gives "tw", "zh" gives "cn" and "en-US" gives "en"; a
        // hyphen at position 0 keeps the whole code.
        String lang = language.toLowerCase(Locale.ENGLISH);
        if (lang.startsWith("zh")) {
            return (lang.endsWith("tw") || lang.endsWith("hk")) ? "tw" : "cn";
        }
        int index = lang.indexOf('-');
        return index > 0 ? lang.substring(0, index) : lang;
    }
}
