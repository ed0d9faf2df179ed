/*
 * Stores and looks up md5 strings, each tagged with an integer type, in the residual_rep table of
 * cc_statistics.db. Each public operation first calls acquireDbHandle, which opens the writable
 * database lazily under this object's lock and takes a reference on the helper. The operation
 * gives that reference back when it finishes. close drops the cached handle, so the next call
 * reopens the database. Failures are printed and turned into a false result rather than thrown.
 */
package com.alterel.cleancloud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.Collection;

public class ResidualRecordDao {
	private static final String TB_NAME = "residual_rep";
	private static final String COLUMN_MD5 = "querymd5";
	private static final String COLUMN_TYPE= "type";
	private static final String[] QUERY_COLUMNS = new String[] {COLUMN_TYPE};
	private static final String COLUMN_MD5_WHERE = COLUMN_MD5 + "=?";
	
	/**
	 * With REPLACE, an insert that hits a uniqueness conflict deletes the old row and writes the
	 * new one, instead of failing the batch.
	 */
	private static final String INSERT_SQL = "replace into " + TB_NAME
			+ "(" + COLUMN_MD5 + ", " + COLUMN_TYPE + ")" +" values(?, ?)";

    /**
     * Cached handle, guarded by this object's lock; it is null until openDatabase succeeds and
     * again after close.
     */
    DbHandle mDbHandle = null;
	
	/**
	 * Returns true only when the query runs and its cursor has no first row. For example, an empty
	 * cursor leaves found=false, so the method returns true. With no database it returns false.
	 */
	public boolean isMd5Absent(final String md5) {
		DbHandle dbHandle = acquireDbHandle();
		if (dbHandle != null) {
			boolean found = false;
			
			String [] selectionArgs = new String[] {md5};
			SQLiteDatabase db = dbHandle.database;
			Cursor c = null;
			
			try {				
				c = db.query(TB_NAME, QUERY_COLUMNS, COLUMN_MD5_WHERE, selectionArgs, null, null, null);	
				if (null != c) {
					if (c.moveToFirst()) {
						found = true;
					}					
				}				
			} 
			catch (Exception e) {
				e.printStackTrace();
				// a failed query is not reported as absent
				found = true;
			}
			finally
			{
				if (c != null) {
					c.close();
					c = null;
				}
			}

            // Balances the acquireReference taken in acquireDbHandle; the cursor has already been
            // closed by the finally block.
            dbHandle.dbHelper.releaseReference();
			
			return !found;
		}

		return false;
	}
	
	/**
	 * Writes every md5 with the same type through one reused compiled statement. Returns true only
	 * if all rows executed and the transaction was marked successful. An empty collection commits
	 * nothing and returns true.
	 */
	public boolean saveMd5s(final Collection<String> md5s, int type) {
		DbHandle dbHandle = acquireDbHandle();
		if (dbHandle != null) {
			boolean bRst = false;
			SQLiteDatabase db = dbHandle.database;
            SQLiteStatement stmtIns = null;
            try {
    			stmtIns = db.compileStatement(INSERT_SQL);
            } catch (Exception e) {
                e.printStackTrace();
                // The reference must be dropped on this early exit as well, because the normal
                // release further down is skipped.
                dbHandle.dbHelper.releaseReference();
                return bRst;
            }
    		
    		try {
    			// The whole batch is one transaction. A failing row skips
    			// setTransactionSuccessful, so endTransaction rolls back every row already
    			// written.
    			db.beginTransaction();
    			for (String md5 : md5s) {
    				// Both parameters are rebound on each pass, overwriting the previous row's
    				// values in the reused statement.
    				stmtIns.bindString(1, md5);
    				stmtIns.bindLong(2, type);
    				stmtIns.execute();
    			}
    			db.setTransactionSuccessful();			
    			bRst = true;
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    			bRst = false;
    		}
            catch (Error e) {
                e.printStackTrace();
                bRst = false;
            }
    		finally {
    			try {
    				// endTransaction commits only if setTransactionSuccessful ran. Its own
    				// failures are printed, and the inner finally still closes the statement.
    				db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                finally {
                	stmtIns.close();
                }
    		}

            dbHandle.dbHelper.releaseReference();
            return bRst;
		}
		
		return false;
	}

	/**
	 * Closes the helper through myClose and forgets the handle; a later query or save reopens the
	 * database through openDatabase.
	 */
	public void close() {
        synchronized (this) {
            if (mDbHandle != null) {
                mDbHandle.dbHelper.myClose();
                mDbHandle = null;
            }
        }
    }

    /**
     * Takes the helper reference while still holding the lock, so close cannot run between the
     * open and the acquire. Returns null when the database could not be opened, which both callers
     * map to false.
     */
    private DbHandle acquireDbHandle() {
        synchronized (this) {
            openDatabase();
            if (mDbHandle != null) {
                mDbHandle.dbHelper.acquireReference();
                return mDbHandle;
            }
        }
        return null;
    }

    /**
     * Does its work only while mDbHandle is null. If getWritableDatabase throws SQLiteException,
     * the handle stays null and the next call tries again.
     */
    private void openDatabase() {
        synchronized (this) {
            if (mDbHandle == null) {
                CleanCloudStatisticsDbHelper.initialize(KCleanCloudManager.getApplicationContext());
                CleanCloudStatisticsDbHelper dbHelper = CleanCloudStatisticsDbHelper.getInstance("cc_statistics.db");
                SQLiteDatabase database = null;
                try {
                    database = dbHelper.getWritableDatabase();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                if (database != null) {
                    mDbHandle = new DbHandle();
                    mDbHandle.dbHelper = dbHelper;
                    mDbHandle.database = database;
                }
            }
        }
    }

}
