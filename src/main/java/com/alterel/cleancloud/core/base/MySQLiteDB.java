/*
 * Contract for a database whose connection is handed out together with the helper that counts
 * references on it. getDatabaseAndAcquireReference returns both in one MyDBData, and that same
 * MyDBData goes back to releaseReference.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

/**
 * A database that opens on demand through a reference-counted helper.
 */
public interface MySQLiteDB {

    public static class MyDBData {
        public SQLiteDatabase mDb;
        public IMyDBRefOpenHelper mDbOpenHelper;
    }

    boolean initDb();

    void unInitDb();

    SQLiteDatabase getDatabase();

    MyDBData getDatabaseData();

    /** Pair with releaseReference. */
    MyDBData getDatabaseAndAcquireReference();

    void releaseReference(MyDBData data);

    String getDefaultDbName();

    String getDefaultDbFilePath();

    String getBackupDbName();

    String getBackupDbFilePath();

    IMyDBRefOpenHelper getOpenHelper(String dbName);
}
