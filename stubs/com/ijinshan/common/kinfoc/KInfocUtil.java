/*
 * Stand-in for the analytics library's setup helper: it keeps the context the daemon process sets
 * it up with. Reports go through KInfocClient.
 */
package com.ijinshan.common.kinfoc;

import android.content.Context;

public class KInfocUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
