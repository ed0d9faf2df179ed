/*
 * Replacement for the analytics client: instead of sending a report row to the analytics server,
 * it keeps each (table, "k=v&...") row in the order given, where the app's tests read it back.
 */
package com.ijinshan.common.kinfoc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KInfocClient {
    private static KInfocClient sInstance;

    private final List<String[]> mReports = new ArrayList<String[]>();

    private long mProductId;
    private boolean mStarted;

    /** Sets up reporting in a process that is not the main one. */
    public static void init() {
    }

    public synchronized void setProductId(long productId) {
        mProductId = productId;
    }

    /** Starts the uploader; here the rows stay where getReports reads them. */
    public synchronized void start() {
        mStarted = true;
    }

    public static synchronized KInfocClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KInfocClient();
        }
        return sInstance;
    }

    public synchronized boolean reportData(String tableName, String data) {
        if (tableName == null || data == null) {
            return false;
        }
        mReports.add(new String[] { tableName, data });
        return true;
    }

    /** The rows reported to tableName, oldest first. */
    public synchronized List<String> getReports(String tableName) {
        List<String> rows = new ArrayList<String>();
        for (String[] r : mReports) {
            if (r[0].equals(tableName)) {
                rows.add(r[1]);
            }
        }
        return rows;
    }
}
