/*
 * Hands out one open helper per database path for the residual cache files and creates their
 * tables. initialize must run before getInstance, which resolves the name to a full path under the
 * application's database directory. That helper is cached for the process, so every caller opening
 * the same file shares it.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.base.IMyDBRefOpenHelper;

import java.util.HashMap;

/**
 * The residual cache databases (residual_pkgcache.db, residual_dircache.db, or their backup
 * paths); each holds both tables, packages by md5 and folders by md5.
 */
public class KPkgQueryDbOpenHelper extends CleanCloudDbOpenHelper {
    private static final int VERSION = 1;
    private static Context sContext;
    private static final HashMap<String, KPkgQueryDbOpenHelper> sHelpers = new HashMap<String, KPkgQueryDbOpenHelper>();

    public static synchronized void initialize(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized IMyDBRefOpenHelper getInstance(String dbName) {
        String path = sContext.getDatabasePath(dbName).getPath();
        KPkgQueryDbOpenHelper helper = sHelpers.get(path);
        if (helper == null) {
            helper = new KPkgQueryDbOpenHelper(sContext, path);
            sHelpers.put(path, helper);
        }
        return helper;
    }

    private KPkgQueryDbOpenHelper(Context context, String name) {
        super(context, name, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in every file, whichever name it was opened under; the keys are
        // md5 text, and "if not exists" makes a repeated call harmless.
        db.execSQL("create table if not exists pkgquery (pkg text primary key, pkgid integer, dirs text, time integer)");
        db.execSQL("create table if not exists dirquery (dir text primary key, dirid integer, cleantype integer,"
                + " pkgs text, time integer)");
    }
}
