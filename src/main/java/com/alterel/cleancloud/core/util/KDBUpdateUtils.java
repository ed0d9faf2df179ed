/*
 * Reads a database's stored version, mapping failure to a sentinel instead of throwing.
 */
package com.alterel.cleancloud.core.util;

import android.database.sqlite.SQLiteDatabase;

public class KDBUpdateUtils {
    /** Version of a library file of the old update scheme: its user_version, -1 if unreadable. */
    public static int getDbFileVersion(SQLiteDatabase db) {
        try {
            return db.getVersion();
        } catch (RuntimeException e) {
            // Catching RuntimeException covers SQLiteException as well as the
            // IllegalStateException of a closed database.
            return -1;
        }
    }
}
