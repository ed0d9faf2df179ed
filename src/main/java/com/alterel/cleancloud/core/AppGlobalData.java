/*
 * Holds the process-wide Context that the factory's create methods require before building any
 * query or reporter.
 */
package com.alterel.cleancloud.core;

import android.content.Context;

public class AppGlobalData {
    private static Context sContext = null;

    public static Context getApplicationContext() {
        return sContext;
    }
    
    public static void setApplicationContext(Context context) {
        sContext = context;
    }
}
