/*
 * Sorts entries by descending path string length, with null counting as 0. For example, lengths 12
 * and 20 compare as 20 - 12 = 8, so the longer entry comes first.
 */
package com.alterel.cleancloud.core.cache;

import java.util.Comparator;

/**
 * The most specific (longest) path first.
 */
class PathQueryEntryComparator implements Comparator<PathQueryEntry> {
    @Override
    public int compare(PathQueryEntry lhs, PathQueryEntry rhs) {
        return length(rhs.mPathString) - length(lhs.mPathString);
    }

    private static int length(String s) {
        return s == null ? 0 : s.length();
    }
}
