/*
 * Pairs each provider operation with a result class that holds a handled flag plus the value.
 * isMyUri lets the provider ask up front whether a URI belongs here before it calls any operation.
 */
package com.alterel.cleancloud;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Lets the app's content provider hand the cm_cleancloud URIs to the clean-cloud databases.
 * A result with handled == false (or null) leaves the URI to the provider.
 */
public interface IContentProviderBridge {

    /**
     * handled true with a null result means the URI was taken but nothing came back.
     */
    public static class QueryResult {
        public boolean handled;
        public Cursor result;
    }

    public static class GetTypeResult {
        public boolean handled;
        public String result;
    }

    public static class InsertResult {
        public boolean handled;
        public Uri result;
    }

    public static class DeleteResult {
        public boolean handled;
        public int result;
    }

    public static class UpdateResult {
        public boolean handled;
        public int result;
    }

    public static class BulkInsertResult {
        public boolean handled;
        public int result;
    }

    /**
     * True when the URI belongs to one of the bridge's databases.
     */
    boolean isMyUri(Uri uri);

    QueryResult query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    GetTypeResult getType(Uri uri);

    InsertResult insert(Uri uri, ContentValues values);

    DeleteResult delete(Uri uri, String selection, String[] selectionArgs);

    UpdateResult update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    BulkInsertResult bulkInsert(Uri uri, ContentValues[] values);
}
