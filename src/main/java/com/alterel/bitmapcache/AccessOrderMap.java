/*
 * Keeps soft-referenced holders keyed by string; with accessOrder true, LinkedHashMap moves each
 * read entry to the tail, so the head is always the entry unread longest.
 */
package com.alterel.bitmapcache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Second level of the Cache: soft references in access order, at most 15, the least recently used
 * leaving first.
 */
class AccessOrderMap extends LinkedHashMap<String, SoftReference<BitmapHolder>> {
    private static final int MAX_SIZE = 15;

    AccessOrderMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    AccessOrderMap(Map<String, SoftReference<BitmapHolder>> map) {
        super(map);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<BitmapHolder>> eldest) {
        // LinkedHashMap asks this after each put; at 16 entries it returns true and the head entry
        // is removed, bringing the size back to 15.
        return size() > MAX_SIZE;
    }
}
