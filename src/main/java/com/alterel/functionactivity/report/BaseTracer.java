/*
 * Builds and sends one analytics row at a time. Subclasses fill named fields with set and acc,
 * report joins them in insertion order and passes the row with the table name to KInfocClient, and
 * reset then starts the next record. Every read and write of the field map goes through the map's
 * lock.
 */
package com.alterel.functionactivity.report;

import com.ijinshan.common.kinfoc.KInfocClient;
import com.keniu.security.AppContextHolder;
import com.keniu.security.root.RootCheckHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics record: named fields for one table, sent as a "k1=v1&k2=v2" row through
 * KInfocClient. The fields start from reset(), and report() resets them after sending.
 */
public abstract class BaseTracer {
    private final String mTableName;
    private final Map<String, Object> mFields = new LinkedHashMap<String, Object>();

    protected BaseTracer(String tableName) {
        mTableName = tableName;
        // reset runs here, before the subclass's own field initializers have run, so an override
        // must not depend on them.
        reset();
    }

    public abstract void reset();

    /** Called by report() just before the row is built. */
    protected void onPreReport() {
    }

    public void report() {
        String row;
        synchronized (mFields) {
            // onPreReport runs inside the lock, so the fields it sets are part of this row; the
            // lock is reentrant, so its set calls do not block.
            onPreReport();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : mFields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // E.g. set("a", 1) then set("b", true) gives the row "a=1&b=true"; a key that is
                // set again keeps its first position.
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
            row = sb.toString();
        }
        // The row is sent outside the lock, and reset then clears the fields for the next record.
        KInfocClient.getInstance(AppContextHolder.getInstance().getAppContext()).reportData(mTableName, row);
        reset();
    }

    protected void set(String key, int value) {
        put(key, value);
    }

    protected void set(String key, long value) {
        put(key, value);
    }

    protected void set(String key, boolean value) {
        put(key, value);
    }

    protected void set(String key, String value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        synchronized (mFields) {
            mFields.put(key, value);
        }
    }

    /** Adds value to the stored number; a missing one counts as 0. */
    protected void acc(String key, long value) {
        synchronized (mFields) {
            mFields.put(key, getAsLong(key, 0L) + value);
        }
    }

    protected void acc(String key, int value) {
        synchronized (mFields) {
            Object v = mFields.get(key);
            // A Long field stays a Long. Anything else is read as an int, with 0 for a non-number,
            // and stored as an Integer; e.g. Integer 5 plus 3 stores Integer 8.
            mFields.put(key, v instanceof Long ? (Object) ((Long) v + value) : (Object) (getAsInteger(key, 0) + value));
        }
    }

    /** The stored number, or def when the field holds none. */
    protected long getAsLong(String key, long def) {
        Object v;
        synchronized (mFields) {
            v = mFields.get(key);
        }
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    protected int getAsInteger(String key, int def) {
        Object v;
        synchronized (mFields) {
            v = mFields.get(key);
        }
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    /** Turns the stored byte count into KB. */
    protected void toKb(String key) {
        synchronized (mFields) {
            Object v = mFields.get(key);
            if (v instanceof Number) {
                // Integer division drops the remainder, so 1536 bytes become 1 KB, stored as a
                // Long; a field that holds no number is left as it is.
                mFields.put(key, ((Number) v).longValue() / 1024);
            }
        }
    }

    /** 1 when the device has root, else 0. */
    protected int getRootType() {
        return RootCheckHelper.getInstance().hasRoot() ? 1 : 0;
    }
}
