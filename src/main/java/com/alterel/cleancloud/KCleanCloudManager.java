/*
 * Each static method forwards to one core object: the context goes to AppGlobalData, the glue to
 * KCleanCloudFactroy, and the bridge comes from KContentProviderBridgeManager. It holds no state
 * of its own.
 */
package com.alterel.cleancloud;

import android.content.Context;

import com.alterel.cleancloud.core.AppGlobalData;
import com.alterel.cleancloud.core.KCleanCloudFactroy;
import com.alterel.cleancloud.core.KCleanCloudSignManager;
import com.alterel.cleancloud.core.KCleanCloudUpdateManager;
import com.alterel.cleancloud.core.KContentProviderBridgeManager;

/**
 * Static facade of the clean-cloud library for the app.
 */
public class KCleanCloudManager {

    public static void setApplicationContext(Context context) {
        AppGlobalData.setApplicationContext(context);
    }

    public static Context getApplicationContext() {
        return AppGlobalData.getApplicationContext();
    }

    public static void setCleanCloudGlue(KCleanCloudGlue glue) {
        KCleanCloudFactroy.setCleanCloudGlue(glue);
    }

    /** Prepares the shipped libraries and starts the periodic pull of false-positive data. */
    public static void startBackgroundUpdate() {
        // Sign preparation is started before the update manager, always in this order.
        KCleanCloudSignManager.getInstance().startPrepare();
        KCleanCloudUpdateManager.getInstance().start();
    }

    public static IContentProviderBridge getContentProviderBridge(Context context) {
        // context is passed to KContentProviderBridgeManager.getInstance on every call.
        return KContentProviderBridgeManager.getInstance(context);
    }
}
