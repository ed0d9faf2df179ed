/*
 * Pairs one bitmap with the set of view sequence ids it was attached to. Every method locks the
 * holder, so the bitmap and its observers change together across threads. Once recycle or release
 * has set the bitmap to null, isRecycled is true and width and height read 0.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

/**
 * A cached bitmap and the sequence ids of the views that show it.
 */
public class BitmapHolder {
    private Bitmap bitmap;
    private final String id;
    /**
     * A set, so attaching the same view id twice records it once.
     */
    private final Set<Integer> observers = new HashSet<Integer>();

    public BitmapHolder(Bitmap bitmap, int sequence, String id) {
        this.bitmap = bitmap;
        this.id = id;
        observers.add(sequence);
    }

    public synchronized boolean isRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }

    /** Shows the bitmap in the view and records the view's sequence id as an observer. */
    public synchronized void attachTo(AppIconImageView view, int seqViewId) {
        observers.add(seqViewId);
        view.setBitmap(bitmap);
    }

    public synchronized boolean hasObserver(int viewId) {
        return observers.contains(viewId);
    }

    /** Frees the bitmap's pixels; views still showing it fall back to their default image. */
    public synchronized void recycle() {
        // The check keeps a second recycle call from touching a bitmap that is already freed.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        release();
    }

    /** Lets the cache go of the bitmap without freeing it, for views that still draw it. */
    public synchronized void release() {
        observers.clear();
        bitmap = null;
    }

    public synchronized int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public synchronized int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
