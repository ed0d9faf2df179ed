/*
 * A lazily created singleton whose constructor sets up the Cache and a downloader from the
 * PicksMob context. loadImage answers from the Cache when a live holder is there. Otherwise one of
 * two background threads reads the url into memory, wraps the bytes in a type 1 ImageRequest and
 * passes it to ConvertImageEngine. The caller then gets null and waits for the callback.
 */
package com.alterel.bitmapcache;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.util.BackgroundThreadFactory;
import com.nostra13.universalimageloader.core.download.CustomImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.picksinit.PicksMob;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the market's images: from the Cache when it holds the url, otherwise fetched by the app's
 * image downloader on a background thread and decoded by ConvertImageEngine, which hands the
 * bitmap to the request's callback on the UI thread.
 */
public class ImageManager {
    private static ImageManager sInstance = null;

    private final ImageDownloader downloader;
    /**
     * Two threads, so at most two downloads run at once; the rest wait in the pool's unbounded
     * queue in arrival order.
     */
    private final ExecutorService fetchExecutor =
            Executors.newFixedThreadPool(2, new BackgroundThreadFactory("ImageManager"));

    private ImageManager(Context context) {
        Cache.initCache(context);
        downloader = new CustomImageDownloader(context);
    }

    public static synchronized ImageManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageManager(PicksMob.getInstance().getContext());
        }
        return sInstance;
    }

    /**
     * Returns the cached holder for url, or null after queueing the fetch. Requests run in the
     * order they come; needsRefresh and priority do not change that.
     */
    public BitmapHolder loadImage(final int seqId, final String url, final ImageLoadCallback callback,
            Boolean needsRefresh, int priority) {
        // For a null or empty url nothing is looked up or queued, and the callback never fires.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BitmapHolder holder = Cache.loadBitmap(url);
        // A holder whose bitmap was recycled or released counts as a miss and is fetched again.
        if (holder != null && !holder.isRecycled()) {
            return holder;
        }
        fetchExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ImageRequest request = new ImageRequest();
                request.viewId = seqId;
                request.key = url;
                request.callback = callback;
                request.type = 1;
                // fetch can return null; the request is still passed on, with data null.
                request.data = fetch(url);
                ConvertImageEngine.getInstance().requestImageConvert(request);
            }
        });
        return null;
    }

    /** The bytes at url, or null when they cannot be read or the url's scheme is unknown. */
    private byte[] fetch(String url) {
        try {
            InputStream in = downloader.getStream(url, null);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buff = new byte[8192];
                // read gives -1 only at the end of the stream; each chunk of up to 8192 bytes is
                // appended.
                for (int n; (n = in.read(buff)) != -1;) {
                    out.write(buff, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
