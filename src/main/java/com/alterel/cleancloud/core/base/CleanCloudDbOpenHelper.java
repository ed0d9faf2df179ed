/*
 * An SQLiteOpenHelper that rebuilds the schema on upgrade, ignores downgrades by default, and
 * builds indexes inside a transaction whenever getWritableDatabase opens the database. The
 * reference-counted my* methods, getDatabase and close are handed to a SQLiteDBRefHolder created
 * per helper. Subclasses supply the index statements through myBuildIndex and can override
 * realUpgrade or realDowngrade.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alterel.cleancloud.core.util.KDBUtils;

public abstract class CleanCloudDbOpenHelper extends SQLiteOpenHelper implements IMyDBRefOpenHelper {
    private boolean bIndexBuild = false;
    protected SQLiteDBRefHolder mDbRefHolder;

    protected void myBuildIndex(SQLiteDatabase db) {

    }

    /**
     * Unlike buildIndex, this calls myBuildIndex directly, with no null check or transaction of
     * its own.
     */
    protected void onCreateBuildIndex(SQLiteDatabase db) {
        if (bIndexBuild) {
            return;
        }

        myBuildIndex(db);
    }

    protected void buildIndex(SQLiteDatabase db) {
        if (bIndexBuild) {
            return;
        }

        if (db == null) {
            return;
        }
        // Both Exceptions and Errors are caught so a failing index never stops the database from
        // being returned. Without setTransactionSuccessful, endTransaction rolls back any partial
        // index work.
        try {
            db.beginTransaction();
            myBuildIndex(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }

    protected void onVersionChange(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When the versions are equal, nothing happens.
        if (oldVersion > newVersion) {
            realDowngrade(db, oldVersion, newVersion);
        } else if (oldVersion < newVersion) {
            realUpgrade(db, oldVersion, newVersion);
        }
    }
    
    /**
     * The default upgrade discards existing data by clearing through KDBUtils.clearDatabase, then
     * rebuilding via onCreate.
     */
    protected void realUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KDBUtils.clearDatabase(db);
        onCreate(db);
    }

    /**
     * The default is empty, and because onDowngrade is overridden, SQLiteOpenHelper's default
     * downgrade exception is not thrown.
     */
    protected void realDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onVersionChange(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onVersionChange(db, oldVersion, newVersion);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase result = null;
        try {
            // An SQLiteException is swallowed and null is returned, so callers must check the
            // result.
            result = super.getWritableDatabase();
            buildIndex(result);
        } catch (SQLiteException e) {
        }
        return result;
    }

    @Override
    public SQLiteDatabase myGetWritableDatabase() {
        // Each my* method and reference-count call is delegated to mDbRefHolder, passing this
        // helper as the argument.
        return mDbRefHolder.myGetWritableDatabase(this);
    }

    @Override
    public SQLiteDatabase myGetReadableDatabase() {
        return mDbRefHolder.myGetReadableDatabase(this);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return mDbRefHolder.getDatabase();
    }

    @Override
    public void myClose() {
        mDbRefHolder.myClose(this);
    }

    @Override
    public void acquireReference() {
        mDbRefHolder.acquireReference(this);
    }

    @Override
    public void releaseReference() {
        mDbRefHolder.releaseReference(this);
    }

    public CleanCloudDbOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
        // The holder is built from the same context and name passed to super, one per helper
        // instance.
        mDbRefHolder = new SQLiteDBRefHolder(context, name);
    }
}
