/*
 * Wraps each decoded bitmap in a BitmapHolder, stores it in the Cache under its key, then hands it
 * to the target view with the sequence id fixed at construction.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;

/** Caches a decoded image under its url and hands it to the view that asked for it. */
class ImageLoadCallback implements ImageLoaderCallback {
    private final AppIconImageView target;
    private final String url;
    private final int seqId;

    ImageLoadCallback(AppIconImageView target, String url, int seqId) {
        this.target = target;
        this.url = url;
        this.seqId = seqId;
    }

    @Override
    public Object getTarget() {
        return target;
    }

    @Override
    public boolean replacesOld() {
        return true;
    }

    @Override
    public void onImageLoaded(String key, Bitmap bitmap, int viewId) {
        // viewId from the request becomes the holder's first observer, while the view is given
        // seqId.
        BitmapHolder holder = new BitmapHolder(bitmap, viewId, key);
        Cache.cacheBitmap(key, holder);
        target.setImageById(url, holder, seqId);
    }
}
