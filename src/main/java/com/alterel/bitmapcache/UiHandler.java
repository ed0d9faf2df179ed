/*
 * Bound to the main looper, so handleMessage runs on the UI thread. It acts only on
 * CONVERT_IMG_COMPLETE messages, whose obj must be an ArrayList of ConvertResult.
 */
package com.alterel.bitmapcache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/** Hands ConvertImageEngine's batches of decoded images to their callbacks on the UI thread. */
class UiHandler extends Handler {

    UiHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ConvertImageEngine.CONVERT_IMG_COMPLETE) {
            // Callbacks run in list order, one after the other on this thread.
            for (Object item : (ArrayList) msg.obj) {
                ConvertResult result = (ConvertResult) item;
                if (result.callback != null) {
                    result.callback.onImageLoaded(result.key, result.bitmap, result.viewId);
                }
            }
        }
    }
}
