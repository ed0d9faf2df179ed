/*
 * Replacement for the maker's context holder: hands out the context of the running application
 * (the one the host process created).
 */
package com.keniu.security;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.Context;

public class AppContextHolder {
    private static final AppContextHolder sInstance = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return sInstance;
    }

    public Context getAppContext() {
        return ActivityThread.currentApplication();
    }

    public ContentResolver getContentResolver() {
        return getAppContext().getContentResolver();
    }
}
