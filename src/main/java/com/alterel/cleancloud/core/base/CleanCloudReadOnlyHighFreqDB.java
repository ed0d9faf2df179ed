/*
 * Supplies a read-only high-frequency database whose file path comes from CleanCloudDataPathUtil,
 * backed by one shared static open helper. The constructor must run first, because it records the
 * application context that getInstance later passes to each new helper. getOpenHelper returns the
 * cached helper only while its name matches and it passes the acquire and open checks; otherwise
 * it builds a replacement, or returns null when acquisition fails.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.KCleanCloudGlue;

public class CleanCloudReadOnlyHighFreqDB extends CleanCloudHighFreqDB {
	private Context mContext;
	private String mDbName;
	private KCleanCloudGlue mCleanCloudGlue;
	
	public CleanCloudReadOnlyHighFreqDB(Context context, KCleanCloudGlue cleanCloudGlue, String dbName) {
		super(false);
		mContext = context;
		mCleanCloudGlue = cleanCloudGlue;
		mDbName = dbName;
        // Only the first non-null context is kept, so instances created later with other contexts
        // still share that first application context.
        CleanCloudReadOnlyHighFreqDB.ReadOnlyDbOpenHelper.initialize(context);
	}
	
	public KCleanCloudGlue getCleanCloudGlue() {
		return mCleanCloudGlue;
	}
	
    @Override
    public IMyDBRefOpenHelper getOpenHelper(String dbName) {
        return CleanCloudReadOnlyHighFreqDB.ReadOnlyDbOpenHelper.getInstance(dbName);
    }

    @Override
    public String getDefaultDbName() {
        // The default name is the full file path, and getInstance compares that path against the
        // cached helper's database name.
        return getDefaultDbFilePath();
    }
    
    @Override
    public String getDefaultDbFilePath() {
    	return CleanCloudDataPathUtil.getOwnDataFile(mCleanCloudGlue, mContext, mDbName);
    }
    
    protected static class ReadOnlyDbOpenHelper extends MyRefCntDbOpenHelper {
        private static ReadOnlyDbOpenHelper sReadOnlyDbOpenHelper = null;
        private static Context sContext = null;

        // Remembers the context used when opening read-only databases
        public synchronized static void initialize(Context context) {
            if (sContext == null && context != null) {
                sContext = context.getApplicationContext();
            }
        }

        public synchronized static ReadOnlyDbOpenHelper getInstance(String dbName) {
            // acquireDatabase runs inside the condition itself, so a reference is taken even while
            // only checking whether the cache can be reused.
            if (sReadOnlyDbOpenHelper != null && dbName != null && dbName.equals(sReadOnlyDbOpenHelper.getDatabaseName()) && sReadOnlyDbOpenHelper.acquireDatabase() != null) {
                if (isOpenedDatabase(sReadOnlyDbOpenHelper))
                    return sReadOnlyDbOpenHelper;

                // Releases the reference taken by the check above before closing the helper and
                // discarding it.
                sReadOnlyDbOpenHelper.releaseReference();
                sReadOnlyDbOpenHelper.close();
                sReadOnlyDbOpenHelper = null;
            }

            // If initialize never received a non-null context, sContext is still null here.
            sReadOnlyDbOpenHelper = new ReadOnlyDbOpenHelper(sContext, dbName);
            // On failure the static field is cleared, so the next call retries from scratch
            // instead of returning a broken helper.
            if (sReadOnlyDbOpenHelper.acquireDatabase() == null) {
                sReadOnlyDbOpenHelper = null;

                return null;
            }

            return sReadOnlyDbOpenHelper;
        }

        protected ReadOnlyDbOpenHelper(Context context, String dbName) {
            super(context, dbName, SQLiteDatabase.OPEN_READONLY);
        }

        @Override
        protected boolean needCreateNewDatabase() {
            return false;
        }
    }

}
