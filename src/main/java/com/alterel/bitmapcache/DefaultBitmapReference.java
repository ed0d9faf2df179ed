/*
 * Soft reference that also carries an int type; once the bitmap is collected and the reference is
 * enqueued on the given queue, getType tells which type the cleared bitmap had.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/** Soft reference to a shared default bitmap, remembering its ImageType. */
class DefaultBitmapReference extends SoftReference<Bitmap> {
    private final int type;

    DefaultBitmapReference(int type, Bitmap bitmap, ReferenceQueue queue) {
        super(bitmap, queue);
        this.type = type;
    }

    int getType() {
        return type;
    }
}
