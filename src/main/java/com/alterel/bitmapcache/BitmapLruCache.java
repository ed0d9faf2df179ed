/*
 * Counts each holder in bytes and passes holders dropped for size to Cache.bmpWeakMap, locking
 * that map while writing.
 */
package com.alterel.bitmapcache;

import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * First level of the Cache: holders kept strongly up to a size in bytes. An entry pushed out by
 * size moves to the second level, Cache.bmpWeakMap, as a soft reference.
 */
class BitmapLruCache extends LruCache<String, BitmapHolder> {

    BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, BitmapHolder holder) {
        // Four bytes a pixel, so a 100×50 bitmap counts 20000; a released holder, reading 0×0,
        // still counts 1.
        return Math.max(1, holder.getWidth() * holder.getHeight() * 4);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, BitmapHolder oldValue, BitmapHolder newValue) {
        // evicted is false for remove or replace, so only a size eviction is kept as a soft
        // reference.
        if (evicted) {
            synchronized (Cache.bmpWeakMap) {
                Cache.bmpWeakMap.put(key, new SoftReference<BitmapHolder>(oldValue));
            }
        }
    }
}
