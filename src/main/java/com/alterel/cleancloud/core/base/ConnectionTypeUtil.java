/*
 * Holds one ConnectionInfoHelper built from the application context. Queries return false or 0
 * until initialize has run, and later calls to initialize keep the first helper.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;

public class ConnectionTypeUtil {
    private static ConnectionInfoHelper sConnectionInfoHelper = null;

    public synchronized static boolean initialize( Context context ) {
        if ( null == sConnectionInfoHelper ) {
            sConnectionInfoHelper = new ConnectionInfoHelper(
                    context.getApplicationContext( ) );
        }

        // Returns true whether or not a helper already existed.
        return true;
    }

    public static boolean isNetworkAvailable( ) {
        if ( sConnectionInfoHelper != null ) {
            return sConnectionInfoHelper.isNetworkAvailable( );
        }
        return false;
    }

    public static int getConnectionType() {
        if (sConnectionInfoHelper != null) {
            return sConnectionInfoHelper.getConnectionType();
        } else {
            return 0;
        }
    }
}
