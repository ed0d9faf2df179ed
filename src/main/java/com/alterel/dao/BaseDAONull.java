/*
 * Keeps one process-wide handle to the private common.db, opened on the first request and opened
 * again if it was closed. The synchronized getter stops two callers from opening it at the same
 * time.
 */
package com.alterel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's common database (common.db), shared by its DAOs and DatebaseProvider.
 */
public class BaseDAONull {
    public static final String DB_NAME = "common.db";
    private static SQLiteDatabase sDatabase;

    public static synchronized SQLiteDatabase getWriteableDatabase(Context context) {
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
