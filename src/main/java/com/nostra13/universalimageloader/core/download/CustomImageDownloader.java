/*
 * Adds nothing to BaseImageDownloader beyond passing the context on, so all URI handling is the
 * base class's.
 */
package com.nostra13.universalimageloader.core.download;

import android.content.Context;

/**
 * The app's image downloader: the library's base downloader, which opens http(s), file, content,
 * assets and drawable URIs.
 */
public class CustomImageDownloader extends BaseImageDownloader {

    public CustomImageDownloader(Context context) {
        super(context);
    }
}
