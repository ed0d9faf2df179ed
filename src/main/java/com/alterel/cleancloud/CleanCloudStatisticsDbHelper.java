/*
 * Keeps one helper per resolved database path, created on the first request and reused after that.
 * initialize must run first with a non-null context, because getInstance resolves the name through
 * the stored application context. The schema it creates is a single residual_rep table keyed by
 * querymd5.
 */
package com.alterel.cleancloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;

import java.util.HashMap;

/**
 * The statistics database (cc_statistics.db): which residual query md5s were reported.
 */
public class CleanCloudStatisticsDbHelper extends CleanCloudDbOpenHelper {
    private static final int VERSION = 1;
    private static Context sContext;
    private static final HashMap<String, CleanCloudStatisticsDbHelper> sHelpers = new HashMap<String, CleanCloudStatisticsDbHelper>();

    public static synchronized void initialize(Context context) {
        // A null context is ignored, and any context stored earlier is kept.
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized CleanCloudStatisticsDbHelper getInstance(String dbName) {
        String path = sContext.getDatabasePath(dbName).getPath();
        // Keyed by full path, so two names that resolve to one file share a helper.
        CleanCloudStatisticsDbHelper helper = sHelpers.get(path);
        if (helper == null) {
            helper = new CleanCloudStatisticsDbHelper(sContext, path);
            sHelpers.put(path, helper);
        }
        return helper;
    }

    private CleanCloudStatisticsDbHelper(Context context, String name) {
        super(context, name, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists residual_rep (querymd5 text primary key, type integer)");
    }
}
