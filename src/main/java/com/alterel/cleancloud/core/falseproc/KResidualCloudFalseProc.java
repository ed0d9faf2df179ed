/*
 * Reads the residual high-frequency database's library versions, which KFalseQueryDataEnDeCode
 * sends as the request's version map.
 */
package com.alterel.cleancloud.core.falseproc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Library versions of the residual high-frequency database.
 */
public class KResidualCloudFalseProc {

    public static class VersionData {
        public int mDirLibVersion;
        public int mPkgLibVersion;
        public int mRegexPkgLibVersion;
    }

    /** From data_versions rows "pkgquery", "dirquery" and "repkgquery"; absent rows give 0. */
    public static VersionData getVersionData(SQLiteDatabase db) {
        VersionData data = new VersionData();
        Cursor cursor = null;
        try {
            // Every row is read and unknown names are ignored; a repeated name keeps the last
            // row's version. A query failure, such as a missing table, is logged and keeps
            // whatever versions were read before it.
            cursor = db.rawQuery("select name,version from data_versions", null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if ("pkgquery".equals(name)) {
                    data.mPkgLibVersion = cursor.getInt(1);
                } else if ("dirquery".equals(name)) {
                    data.mDirLibVersion = cursor.getInt(1);
                } else if ("repkgquery".equals(name)) {
                    data.mRegexPkgLibVersion = cursor.getInt(1);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }
}
