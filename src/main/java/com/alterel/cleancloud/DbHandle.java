/*
 * Bundles an open database with the helper that counts references to it.
 */
package com.alterel.cleancloud;

import android.database.sqlite.SQLiteDatabase;

/* package */class DbHandle {
    public SQLiteDatabase database;
    public CleanCloudStatisticsDbHelper dbHelper;
}
