/*
 * Creates and caches one open helper per database file path, built from the application context
 * that initialize stores. getInstance resolves the name through getDatabasePath, so the same name
 * always returns the same helper. onCreate lays out the four tables that KCacheProviderUpdate
 * fills. initialize must run with a non-null context before the first getInstance.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.IMyDBRefOpenHelper;

import java.util.HashMap;

/**
 * The package-cache database (pkgcache_cache.db, or its backup path): the network answers.
 */
public class KCacheQueryDbOpenHelper extends CleanCloudDbOpenHelper {
    private static final int VERSION = 1;
    private static Context sContext;
    private static final HashMap<String, KCacheQueryDbOpenHelper> sHelpers = new HashMap<String, KCacheQueryDbOpenHelper>();

    public static synchronized void initialize(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized IMyDBRefOpenHelper getInstance(String dbName) {
        // Before initialize, sContext is null and this line throws NullPointerException.
        String path = sContext.getDatabasePath(dbName).getPath();
        // Keyed by the resolved path, so every name that resolves to the same file shares one
        // helper.
        KCacheQueryDbOpenHelper helper = sHelpers.get(path);
        if (helper == null) {
            helper = new KCacheQueryDbOpenHelper(sContext, path);
            sHelpers.put(path, helper);
        }
        return helper;
    }

    private KCacheQueryDbOpenHelper(Context context, String name) {
        super(context, name, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pkg is the primary key that replace uses to overwrite a package's row; dirs and redirs
        // hold JSON arrays of path ids.
        db.execSQL("create table if not exists pkgquery (pkg text primary key, pkgid integer, dirs text, redirs text, time integer)");
        db.execSQL("create table if not exists pathquery (pathid integer primary key, pathType integer, path text,"
                + " cleantype integer, cleantime integer, cleanop integer, contenttype integer, privacytype integer,"
                + " isneedcheck integer, cmtype integer)");
        // One row per path id and language.
        db.execSQL("create table if not exists langquery (pathid integer, lang text, name text, desc text, time integer,"
                + " primary key(pathid, lang))");
        db.execSQL("create table if not exists data_versions (name text primary key, version text)");
    }
}
