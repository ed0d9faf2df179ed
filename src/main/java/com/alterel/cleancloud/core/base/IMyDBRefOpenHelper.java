/*
 * Declares the reference-counted open helper contract that high-frequency databases obtain from
 * getOpenHelper.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

public interface IMyDBRefOpenHelper {
    public SQLiteDatabase  getDatabase();

    public void            acquireReference();

    public void            releaseReference();

    public void            myClose();

    public SQLiteDatabase  myGetWritableDatabase();

    public SQLiteDatabase  myGetReadableDatabase();
}
