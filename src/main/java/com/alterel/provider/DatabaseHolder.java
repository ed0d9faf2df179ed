/*
 * Bundles a provider, its open SQLite database and whether changes made through it are to be
 * announced. All fields are final, so a holder never switches to another database once built.
 */
package com.alterel.provider;

import android.content.ContentProvider;
import android.database.sqlite.SQLiteDatabase;

/**
 * An open database of DatebaseProvider and whether changes are announced.
 */
class DatabaseHolder {
    final ContentProvider owner;
    final SQLiteDatabase database;
    final boolean notifyOnChange;

    DatabaseHolder(ContentProvider owner, SQLiteDatabase database, boolean notifyOnChange) {
        this.owner = owner;
        this.database = database;
        this.notifyOnChange = notifyOnChange;
    }
}
