/*
 * Plain stand-in for the maker's recommendation module's setup (not published): it keeps the
 * application it is given.
 */
package com.ijinshan.krcmd.env;

import android.content.Context;

public class KrcmdEnv {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
