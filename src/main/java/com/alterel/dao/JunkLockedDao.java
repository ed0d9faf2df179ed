/*
 * Stores lock keys in a one-column SQLite table whose primary key is the key itself. Paths and
 * plain keys are stored as given and cache ids under a "#" prefix; a key is locked exactly when
 * its row exists.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The junk items the user locked (keeps), by key, path or cache id. Scans leave a locked item
 * unchecked.
 */
public class JunkLockedDao extends SQLiteOpenHelper {
    private static final String TABLE = "junk_locked";

    JunkLockedDao(Context context) {
        super(context, "junk_locked.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (item TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Locks or unlocks the item; false when the key is empty or the write fails. */
    public synchronized boolean lock(String key, boolean lock) {
        if (key == null || key.length() == 0) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Unlocking deletes the row and reports true whether or not a row existed.
        if (!lock) {
            db.delete(TABLE, "item=?", new String[] { key });
            return true;
        }
        ContentValues v = new ContentValues();
        v.put("item", key);
        // CONFLICT_REPLACE lets an already locked key be locked again instead of failing on the
        // primary key; insert returns -1 only on failure.
        return db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public boolean lock(long cacheId, boolean lock) {
        // A cache id of 42 becomes the key "#42", the same form that isLocked(long) queries.
        return lock("#" + cacheId, lock);
    }

    public boolean isLocked(long cacheId) {
        return isLocked("#" + cacheId);
    }

    public synchronized boolean isLocked(String key) {
        if (key == null) {
            return false;
        }
        Cursor c = getReadableDatabase().query(TABLE, null, "item=?", new String[] { key }, null, null, null);
        try {
            // Any matching row means locked; the cursor is closed even if counting throws.
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }
}
