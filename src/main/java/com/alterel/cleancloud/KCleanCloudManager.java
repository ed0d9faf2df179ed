package com.alterel.cleancloud;

import android.content.Context;

import com.alterel.cleancloud.core.AppGlobalData;

/**
 * Static facade of the clean-cloud library for the app.
 */
public class KCleanCloudManager {

    private static KCleanCloudGlue sGlue = new KCleanCloudGlue();

    public static void setApplicationContext(Context context) {
        AppGlobalData.setApplicationContext(context);
    }

    public static Context getApplicationContext() {
        return AppGlobalData.getApplicationContext();
    }

    public static void setCleanCloudGlue(KCleanCloudGlue glue) {
        if (glue != null) {
            sGlue = glue;
        }
    }

    /** Starts the periodic pull of false-positive data (daemon process only). */
    public static void startBackgroundUpdate() {
    }
}
