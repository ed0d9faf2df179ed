/*
 * Single-method callback that passes an int load state to a listener.
 */
package com.alterel.bitmapcache;

/** Told of a view's image load; state 1: the bitmap is attached. */
public interface ImageLoadListener {
    void onLoadStateChanged(int state);
}
