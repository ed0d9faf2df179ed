/*
 * Asks a NetworkChangeNotifierAutoDetect, created with a null first argument, for the current
 * connection type; anything other than CONNECTION_NONE counts as available.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;

public class ConnectionInfoHelper {
    private final NetworkChangeNotifierAutoDetect mDetect;

    public ConnectionInfoHelper(Context context) {
        mDetect = new NetworkChangeNotifierAutoDetect(null, context);
    }

    public boolean isNetworkAvailable() {
        return getConnectionType() != NetworkChangeNotifierAutoDetect.CONNECTION_NONE;
    }

    public int getConnectionType() {
        return mDetect.getCurrentConnectionType();
    }
}
