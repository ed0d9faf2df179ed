/*
 * Carries one decode job; type starts at -1 until set, and ImageManager fills viewId, key,
 * callback, type 1 and data.
 */
package com.alterel.bitmapcache;

/** One image for ConvertImageEngine to decode: a file path (type 0) or bytes (type 1). */
class ImageRequest {
    int viewId;
    String key;
    ImageLoaderCallback callback;
    int type = -1;
    String path;
    byte[] data;
    /** Pause in ms after decoding this image. */
    long delay;
}
