/*
 * Replacement for the maker's storage helper: the app's folder on external storage.
 */
package com.keniu.security;

import java.io.File;

public class StorageHelper {
    public static File getBaseDir() {
        return AppContextHolder.getInstance().getAppContext().getExternalFilesDir(null);
    }
}
