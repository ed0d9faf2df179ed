/*
 * Contract for decode results: getTarget names the receiving object, replacesOld decides whether
 * requests for it supersede queued ones, and onImageLoaded takes the bitmap.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;

/** Receives a decoded image on the UI thread, for the view it is meant for. */
public interface ImageLoaderCallback {
    Object getTarget();

    /** True when a newer request for the same target replaces a queued older one. */
    boolean replacesOld();

    void onImageLoaded(String key, Bitmap bitmap, int viewId);
}
