/*
 * Wraps BitmapFactory so that an OutOfMemoryError while decoding turns into a null result, the
 * same value BitmapFactory gives for data it cannot decode.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes an image file or bytes; null when the data is no image or memory runs out. */
class BitmapDecoder {

    static Bitmap decode(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * data must not be null, since its length is read; the whole array is decoded.
     */
    static Bitmap decode(byte[] data) {
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
