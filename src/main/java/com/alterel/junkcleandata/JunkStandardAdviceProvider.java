/*
 * Gives the text of an app-cache row by package name, resolved against the application context,
 * which is taken once when the provider is built.
 */
package com.alterel.junkcleandata;

import android.content.Context;

import com.alterel.common.Commons;
import com.keniu.security.AppContextHolder;

/**
 * The advice line of an app-cache row: the app's name, for the row's title.
 */
public class JunkStandardAdviceProvider {
    private final Context mContext = AppContextHolder.getInstance().getAppContext();

    public String getAdviceStr(String pkgName) {
        return Commons.getAppName(mContext, pkgName);
    }

    /** No longer text is had for a package. */
    public String getAdviceStrContent(String pkgName) {
        // Always null, so callers must cope with a missing content line.
        return null;
    }
}
