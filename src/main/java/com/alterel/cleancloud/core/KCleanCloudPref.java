/*
 * Lazy singleton storing three values in the cleancloud_pref preferences. The file is opened with
 * MODE_MULTI_PROCESS on each access, so a write from another process is seen on the next read.
 * Writes use commit, which writes synchronously.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings, shared by the app's processes.
 */
public class KCleanCloudPref {
    private static final String PREF_NAME = "cleancloud_pref";
    private static final String LAST_DO_FALSE_TIME = "last_do_false_time";
    private static final String CACHE_LIFETIME = "cache_lifetime";
    private static final String INSTALL_VERSION = "install_version";
    static final int DEFAULT_CACHE_LIFETIME = 7;

    private static KCleanCloudPref sInstance;

    public static synchronized KCleanCloudPref getInstanse() {
        if (sInstance == null) {
            sInstance = new KCleanCloudPref();
        }
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences getPref() {
        // Needs AppGlobalData's context to be set, or this throws NullPointerException.
        return AppGlobalData.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    /** True once per installed version: the first call after an install or an update. */
    public boolean isNewInstall() {
        int version = KCleanCloudMiscHelper.getCurrentVersion();
        SharedPreferences pref = getPref();
        // Example: stored 120 and running 121 gives true and stores 121, so the next call gives
        // false. A missing key counts as new even when the version is 0.
        boolean newInstall = !pref.contains(INSTALL_VERSION) || pref.getInt(INSTALL_VERSION, 0) != version;
        if (newInstall) {
            pref.edit().putInt(INSTALL_VERSION, version).commit();
        }
        return newInstall;
    }

    public long getLastDoFalseTime() {
        // 0 before the first set.
        return getPref().getLong(LAST_DO_FALSE_TIME, 0);
    }

    public void setLastDoFalseTime(long time) {
        getPref().edit().putLong(LAST_DO_FALSE_TIME, time).commit();
    }

    /** Days that a cached cloud answer stays valid. */
    public int getCacheLifetime() {
        // An unset lifetime reads as DEFAULT_CACHE_LIFETIME, 7.
        return getPref().getInt(CACHE_LIFETIME, DEFAULT_CACHE_LIFETIME);
    }

    public void setCacheLifetime(int days) {
        getPref().edit().putInt(CACHE_LIFETIME, days).commit();
    }
}
