/*
 * Keeps two parallel lists, filled by registerProviderDB: databases, and base URIs with a trailing
 * slash. Each operation finds the first base URI that prefixes the request URI. It uses the URI's
 * last path segment as the table name and runs the matching SQLiteDatabase call. Inserts use
 * replace, so a row with an existing key overwrites the old one.
 */
package com.alterel.cleancloud.core.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cleancloud.IContentProviderBridge;

import java.util.ArrayList;

/**
 * Serves "<base uri>/<table>" from the database registered under that base uri. Operations on a
 * registered uri are handled even when the database cannot be opened (null or 0 then).
 */
public class KContentProviderBridgeBase implements IContentProviderBridge {
    private ArrayList<MySQLiteDB> mDbs = new ArrayList<MySQLiteDB>();
    private ArrayList<String> mBaseUris = new ArrayList<String>();

    /**
     * Replaces both lists, dropping any earlier registrations, so it must run before registering.
     */
    protected void initialize(int dbCount) {
        mDbs = new ArrayList<MySQLiteDB>(dbCount);
        mBaseUris = new ArrayList<String>(dbCount);
    }

    protected void registerProviderDB(MySQLiteDB db, String baseUri, Context context) {
        // An empty base uri registers nothing.
        if (!TextUtils.isEmpty(baseUri)) {
            mDbs.add(db);
            // The added slash keeps a base ending in "db" from also matching URIs that start with
            // that base followed by "db2".
            mBaseUris.add(baseUri + "/");
        }
    }

    private MySQLiteDB findDb(Uri uri) {
        String text = uri.toString();
        for (int i = 0; i < mBaseUris.size(); i++) {
            // The first match wins, so registration order decides between overlapping bases.
            if (text.startsWith(mBaseUris.get(i))) {
                return mDbs.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean isMyUri(Uri uri) {
        return findDb(uri) != null;
    }

    @Override
    public QueryResult query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MySQLiteDB db = findDb(uri);
        if (db == null) {
            return null;
        }
        QueryResult rt = new QueryResult();
        rt.handled = true;
        SQLiteDatabase database = db.getDatabase();
        if (database != null) {
            // Only the projection, selection and sort order come from the caller; groupBy and
            // having are always null.
            rt.result = database.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
        }
        return rt;
    }

    @Override
    public GetTypeResult getType(Uri uri) {
        // result stays null; handled only marks the URI as belonging here.
        if (findDb(uri) == null) {
            return null;
        }
        GetTypeResult rt = new GetTypeResult();
        rt.handled = true;
        return rt;
    }

    @Override
    public InsertResult insert(Uri uri, ContentValues values) {
        MySQLiteDB db = findDb(uri);
        if (db == null) {
            return null;
        }
        InsertResult rt = new InsertResult();
        rt.handled = true;
        SQLiteDatabase database = db.getDatabase();
        // replace returns the row id or -1; on -1, or with no database, result stays null while
        // handled stays true.
        if (database != null && database.replace(uri.getLastPathSegment(), null, values) >= 0) {
            rt.result = uri;
        }
        return rt;
    }

    @Override
    public DeleteResult delete(Uri uri, String selection, String[] selectionArgs) {
        MySQLiteDB db = findDb(uri);
        if (db == null) {
            return null;
        }
        DeleteResult rt = new DeleteResult();
        rt.handled = true;
        SQLiteDatabase database = db.getDatabase();
        if (database != null) {
            rt.result = database.delete(uri.getLastPathSegment(), selection, selectionArgs);
        }
        return rt;
    }

    @Override
    public UpdateResult update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        MySQLiteDB db = findDb(uri);
        if (db == null) {
            return null;
        }
        UpdateResult rt = new UpdateResult();
        rt.handled = true;
        SQLiteDatabase database = db.getDatabase();
        if (database != null) {
            rt.result = database.update(uri.getLastPathSegment(), values, selection, selectionArgs);
        }
        return rt;
    }

    @Override
    public BulkInsertResult bulkInsert(Uri uri, ContentValues[] values) {
        MySQLiteDB db = findDb(uri);
        if (db == null) {
            return null;
        }
        BulkInsertResult rt = new BulkInsertResult();
        rt.handled = true;
        SQLiteDatabase database = db.getDatabase();
        if (database != null) {
            // One transaction for all rows: every replace is committed together at endTransaction,
            // and a thrown exception rolls them all back.
            database.beginTransaction();
            try {
                for (ContentValues value : values) {
                    if (database.replace(uri.getLastPathSegment(), null, value) >= 0) {
                        // Counts only rows whose replace succeeded, so three values with one
                        // failing give 2.
                        ++rt.result;
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return rt;
    }
}
