/*
 * Plain fields, filled on the decoder side and read by UiHandler, which skips entries without a
 * callback.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;

/** A decoded image on its way from ConvertImageEngine to the UI thread. */
class ConvertResult {
    ImageLoaderCallback callback;
    Bitmap bitmap;
    int viewId;
    String key;
}
