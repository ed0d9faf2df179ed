/*
 * Turns the two list encodings found in the cloud data into collections of strings.
 */
package com.alterel.cleancloud.core.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;

public class KJsonUtils {
    /** The high-frequency database's list form: "1,2,3" (brackets allowed). */
    public static Collection<String> getStringArrayFromArrayString(String text) {
        ArrayList<String> result = new ArrayList<String>();
        if (!TextUtils.isEmpty(text)) {
            // Brackets are removed wherever they stand, items are trimmed and empty ones dropped:
            // "[1, 2,,3]" gives 1, 2, 3; empty input gives an empty list, not null.
            for (String item : text.replace("[", "").replace("]", "").split(",")) {
                if (item.trim().length() > 0) {
                    result.add(item.trim());
                }
            }
        }
        return result;
    }

    /** A JSON array, e.g. ["1","2"] or [1,2]; null when it does not parse. */
    public static Collection<String> getStringArrayFromJsonArrayString(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Numbers come back as their text, so [1,2] and ["1","2"] give the same list; empty
            // input also gives null.
            JSONArray array = new JSONArray(json);
            ArrayList<String> result = new ArrayList<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
