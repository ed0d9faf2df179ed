/*
 * Two static helpers that read the application context from AppGlobalData: an md5 of the device id
 * and the app's version code.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alterel.cleancloud.core.util.KQueryMd5Util;

public class KCleanCloudMiscHelper {
    /** md5 of the device's ANDROID_ID; "" without a context. */
    public static String GetUuid() {
        Context context = AppGlobalData.getApplicationContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is hashed as the empty string, so the result is still an md5
        // string.
        return KQueryMd5Util.getMd5String(KQueryMd5Util.getMd5Digest(), id == null ? "" : id);
    }

    /** The app's version code, 0 if unknown. */
    public static int getCurrentVersion() {
        Context context = AppGlobalData.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }
}
