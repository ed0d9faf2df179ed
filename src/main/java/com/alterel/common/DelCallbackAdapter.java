/*
 * Forwards each delete notice from PathOperFunc to the wrapped IDelCallback, with the path and
 * folder flag unchanged; the callback given at construction receives every notice.
 */
package com.alterel.common;

import com.alterel.util.IDelCallback;
import com.alterel.util.PathOperFunc;

/**
 * Hands PathOperFunc's per-entry delete notices to an IDelCallback.
 */
class DelCallbackAdapter implements PathOperFunc.IDeleteCallback {
    private final IDelCallback mCallback;

    DelCallbackAdapter(IDelCallback cb) {
        mCallback = cb;
    }

    @Override
    public void onDelete(String path, boolean isFolder) {
        mCallback.onDelete(path, isFolder);
    }
}
