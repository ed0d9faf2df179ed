/*
 * Helpers for SQL text: dropping every table and building IN-lists, either in chunks so long id or
 * key lists can be queried piece by piece, or whole. Literals are quoted by doubling the quote
 * character.
 */
package com.alterel.cleancloud.core.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class KDBUtils {

    /** Drops every table of the database. */
    public static void clearDatabase(SQLiteDatabase db) {
        ArrayList<String> tables = new ArrayList<String>();
        // Tables SQLite and Android keep for themselves are excluded. The names are gathered and
        // the cursor closed before any drop, so sqlite_master is not changed under an open cursor.
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'"
                + " and name not like 'sqlite_%' and name != 'android_metadata'", null);
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String table : tables) {
            db.execSQL("drop table if exists " + quote(table, '"'));
        }
    }

    /**
     * "(a,b,...)" for the chunkIndex-th chunk of chunkSize ids, or null past the end.
     */
    public static String arrayToSQLInStringIncreasing(int[] ids, int chunkSize, int chunkIndex) {
        if (ids == null) {
            return null;
        }
        // For ids {5,6,7,8,9} and chunkSize 2, chunkIndex 2 gives start 4 and "(9)", while
        // chunkIndex 3 gives null; a chunkSize of 0 gives "()".
        int start = chunkSize * chunkIndex;
        if (start >= ids.length) {
            return null;
        }
        int end = Math.min(ids.length, start + chunkSize);
        StringBuilder sb = new StringBuilder("(");
        for (int i = start; i < end; i++) {
            if (i > start) {
                sb.append(',');
            }
            sb.append(ids[i]);
        }
        return sb.append(')').toString();
    }

    /**
     * The chunkIndex-th chunk of the keys as "(...)": hex blob literals (x'..') when hexBlob is
     * set, else quoted strings. Null past the end.
     */
    public static String collectionToSQLInStringIncreasing(Collection<String> keys, int chunkSize,
            int chunkIndex, boolean hexBlob) {
        if (keys == null) {
            return null;
        }
        int start = chunkSize * chunkIndex;
        if (start >= keys.size()) {
            return null;
        }
        ArrayList<String> chunk = new ArrayList<String>(chunkSize);
        Iterator<String> it = keys.iterator();
        // The iterator restarts from the first key on every call, so the collection's order must
        // stay the same across chunk calls; keys before start are only skipped.
        for (int i = 0; it.hasNext() && i < start + chunkSize; i++) {
            String key = it.next();
            if (i >= start) {
                chunk.add(key);
            }
        }
        StringBuilder sb = new StringBuilder();
        appendStringArrayToSQLInString(sb, chunk, true, hexBlob);
        return sb.toString();
    }

    public static String collectionSToSQLInString(Collection<String> values) {
        StringBuilder sb = new StringBuilder();
        // Values are copied to a list and quoted as strings, never as blobs.
        appendStringArrayToSQLInString(sb, new ArrayList<String>(values), true, false);
        return sb.toString();
    }

    /**
     * Appends "(v1,v2,...)": quoted strings when quote is set (x'..' blobs when hexBlob is also
     * set), else the values as they are (numbers).
     */
    public static void appendStringArrayToSQLInString(StringBuilder sb, ArrayList<String> values,
            boolean quote, boolean hexBlob) {
        sb.append('(');
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            String value = values.get(i);
            if (!quote) {
                // A non-numeric value here throws NumberFormatException.
                sb.append(Long.parseLong(value));
            } else if (hexBlob) {
                // A value that is not all hex digits becomes the empty blob x'' instead of being
                // inserted.
                sb.append('x').append(quote(value.matches("[0-9a-fA-F]*") ? value : "", '\''));
            } else {
                sb.append(quote(value, '\''));
            }
        }
        sb.append(')');
    }

    private static String quote(String value, char q) {
        String s = String.valueOf(q);
        // For example, it's quoted with ' gives 'it''s'.
        return s + value.replace(s, s + s) + s;
    }
}
