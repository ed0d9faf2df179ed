/*
 * Persists false-signature ids in SQLite. The filter table holds one row per (category, id), with
 * the data version that wrote it, and data_versions holds one version string per category name.
 * Two static instances keep separate database files, one for cache data and one for residual data.
 * The list form of updateFalseCacheDataByCategory opens the database once and passes each category
 * to the per-category form, which writes the ids and, for full updates, the category version in
 * one transaction. trimByDataVersion later deletes rows older than a given version, and the read
 * methods and trimByDataVersion each close the database in their finally block.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.alterel.cleancloud.core.AppGlobalData;
import com.alterel.cleancloud.core.base.CleanCloudDbOpenHelper;
import com.alterel.cleancloud.core.commondata.KFalseData;
import com.alterel.cleancloud.core.falseproc.IKFalseFilterManager.CategoryKey;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;

public class KFalseDBHelper extends CleanCloudDbOpenHelper {
    /**
     * One trim rule for trimByDataVersion: rows of this category whose data_version is below
     * version get deleted.
     */
    public static class IdTypeVersion {
        public int category;
        public int version;
    }

    /**
     * Pairs a category with the ids and version to write for it through the list form of
     * updateFalseCacheDataByCategory.
     */
    public static class CategoryFalseData {
        public int                mCategory;
        public KFalseData.SignIdData mFalseData;
    }

    private static final int VERSION = 1;
    private final Context mContext;
    private final String mDbName;
    /** for cache false aplication */
    private static final KFalseDBHelper sCacheDbHelper;
    
    /** for residual false aplication */
	private static final KFalseDBHelper sResidualDbHelper;

    static {
    	// Both helpers are built when the class first loads, so
    	// AppGlobalData.getApplicationContext() must already be available by then.
    	sCacheDbHelper = new KFalseDBHelper(AppGlobalData.getApplicationContext(),
				"false_cache.db", VERSION);
		sResidualDbHelper = new KFalseDBHelper(AppGlobalData.getApplicationContext(),
				"false_residual.db", VERSION);
    }
    
    /**
     * Maps a category index to the name under which its version is stored in data_versions.
     * KEY_CACHE and KEY_RESIDUAL share "pkgquery", so within one database file they share one
     * version row, and any index the block below leaves unassigned holds null.
     */
    private final static String[] KEY_INT_STRING_VALUE_SET = 
		new String[CategoryKey.KEY_MAX];
    
    static {
    	KEY_INT_STRING_VALUE_SET[CategoryKey.KEY_CACHE] = "pkgquery";
    	KEY_INT_STRING_VALUE_SET[CategoryKey.KEY_RESIDUAL] = "pkgquery";
    	KEY_INT_STRING_VALUE_SET[CategoryKey.KEY_RESIDUAL_DIR] = "dirquery";
    	KEY_INT_STRING_VALUE_SET[CategoryKey.KEY_RESIDUAL_REGEX] = "repkgquery";
    }
    /**
     * Out-of-range input such as -1 or KEY_MAX yields an empty string rather than throwing.
     */
    public static String getKeyStringFormat(int nCategory) {
    	if( nCategory >= 0 && nCategory < KEY_INT_STRING_VALUE_SET.length ) {
    		return KEY_INT_STRING_VALUE_SET[nCategory];
    	}
    	
    	return "";
    }
	/**
	 * The composite primary key allows one row per id within a category, so inserting an existing
	 * id again replaces its row and moves it to the new data_version, which keeps it from being
	 * trimmed.
	 */
	private static final String CreateTableSql = "create table if not exists filter (_id integer, data_version integer, " +
    "category integer, primary key(category, _id));";
    // data version of each category.
	private static final String CreateDataVersionTableSql = "create table if not exists data_versions " +
    "(_id integer primary key autoincrement," +
    "name text, " +
    "version text );";
    /**
     * The unique index on name is what lets db.replace in the per-category update overwrite a
     * category's version row instead of adding a second one.
     */
    private static final String BuildDataVersionIndex = "create unique index if not exists data_verindex on data_versions(name);";
    public KFalseDBHelper(Context context, String name, int version)
    {
        super(context, name, version);
        mContext = context;
        mDbName = name;
    }
    public static KFalseDBHelper getCacheFalseDbHelper() {
    	return sCacheDbHelper;
    }
    
    public static KFalseDBHelper getResidualFalseDbHelper() {
    	return sResidualDbHelper;
    }
    @Override
	public void onCreate(SQLiteDatabase db) {
    	db.execSQL(CreateTableSql);
    	db.execSQL(CreateDataVersionTableSql);
    	db.execSQL(BuildDataVersionIndex);
	}

	public String getTableName() {
		return "filter";
	}

	public String getDbName() {
		return mDbName;
	}

	/**
	 * Returns null only if getDatabasePath gives null; the file need not exist yet.
	 */
	public String getDefaultDbFilePath() {
		String strFilePath = null;
		File dbFile = mContext.getDatabasePath(mDbName);
		if( null != dbFile ) {
			strFilePath = dbFile.getAbsolutePath();
		}
		return strFilePath;
	}
	// returns the sorted ids of the category, or null when there are none.
	public int[] getLocalFalseCacheDataByCategory( int nCategory ) {
		// Stays null when the database cannot be opened, the category has no rows, or the query
		// throws.
		int[] falseCategoryData = null;
		SQLiteDatabase db = myGetWritableDatabase();
		if( null != db ) {
			String categoryText = String.valueOf( nCategory );
			Cursor c = null;
			try
			{
				c = db.rawQuery("select _id,data_version from filter where category = ? ;", new String[]{ categoryText });
				if( null != c ) {
					int nCount = c.getCount();
					if( nCount > 0 ) {
						int nIndexNum = 0;
						int[] idData = new int[nCount];
						while (c.moveToNext())
						{
							idData[nIndexNum++] = c.getInt( 0 );
						}
						// The query has no ORDER BY, so the ids are sorted here to hand callers an
						// ascending array.
						Arrays.sort(idData);
						falseCategoryData = idData;
					}
				}
			}
			catch(SQLiteException e)
			{
				e.printStackTrace();
			}
			finally		{
				if( null != c )	{
					c.close();
				}
				myClose();
			}
		}

		return falseCategoryData;
	}
	/**
	 * Maps category name to version string, ordered by name. The map is empty when the table has
	 * no rows or the query throws, and null only when the database cannot be opened.
	 */
	public TreeMap<String, String> getDataVersions() {
		TreeMap<String, String> versions = null;
        SQLiteDatabase db = myGetWritableDatabase();
        if (null != db) {
        	final String sql = "select name,version from data_versions";
        	versions = new TreeMap<String, String>();
        	
        	Cursor cursor = null;
        	try
            {
        		cursor = db.rawQuery(sql, null );
	            if ( cursor != null ) {
		            int count = cursor.getCount();
		            if (count > 0) {
		            	while (cursor.moveToNext()) {
		                    String key  = cursor.getString( 0 );
		                    String value = cursor.getString( 1 );
		                    versions.put(key, value);
		                }
		            }
	            }
        	}
        	catch (SQLiteException e)
            {
                e.printStackTrace();
            }
        	finally {
        		if(cursor!=null) {
        			cursor.close();
        		}
        		myClose();
        	}
        }
        return versions;
	}
	// deletes, per category, all rows older than the given data version.
	public boolean trimByDataVersion(KFalseDBHelper.IdTypeVersion[] idTypeVersion) {
		// Null or empty input returns false without opening the database.
		if (null == idTypeVersion
				|| 0 == idTypeVersion.length) {
			return false;
		}

		boolean isSucceed = false;
		SQLiteDatabase db = myGetWritableDatabase();
		if ( null != db ) {
			try{
				// All deletes share one transaction, so an exception in any category skips
				// setTransactionSuccessful and rolls back every delete. For example, category 2
				// with version 7 removes that category's rows versioned below 7 and keeps 7 and
				// above.
				db.beginTransaction();
				String _version;
	            for (KFalseDBHelper.IdTypeVersion _data :idTypeVersion)
	            {
	            	String _category = String.valueOf(_data.category);
	            	_version = String.valueOf(_data.version);
	            	String sql = "delete from filter where category = ? and data_version < ?";
	            	db.execSQL(sql, new String[] { _category, _version } );
	            }
	            db.setTransactionSuccessful();
	            isSucceed = true;
			}
			catch ( SQLiteException e ) {
				e.printStackTrace();
			}
			finally {
				try {
					db.endTransaction();
				}
				catch (Throwable T) {
				}
				myClose();
			}
		}
		return isSucceed;
	}
	/**
	 * Returns true whenever the database could be opened, whatever each category's write did.
	 * Per-category failures show up only in the matching report entries.
	 */
	public boolean updateFalseCacheDataByCategory( ArrayList<KFalseDBHelper.CategoryFalseData> falseData,
			boolean looseUpdate,
			SparseArray<KFalseFilterErrorReport> report )
    {
		if( null == falseData || falseData.isEmpty() )
		{
			return false;
		}

		boolean isSucceed = false;
        SQLiteDatabase db = myGetWritableDatabase();
        if ( null == db )
        {
        	// Without a database nothing is written; each category with a report entry gets error
        	// code 4.
        	for (int i = 0; i < falseData.size(); ++i) {
        		KFalseDBHelper.CategoryFalseData filterData = falseData.get(i);
        		if (null != report) {
        			KFalseFilterErrorReport errReport = report.get(filterData.mCategory);
        			if (null != errReport) {
        				// failed to open the writable database
        				errReport.error_code = 4;
        			}
        		}
        	}
        }
        else
        {
        	/** for report */
        	KFalseFilterErrorReport errReport = null;
        	Iterator<KFalseDBHelper.CategoryFalseData> iterator = falseData.iterator();
			while ( iterator.hasNext() ) {
				KFalseDBHelper.CategoryFalseData filterData = iterator.next();
				if (null != report) {
				// report.get gives null for a category without an entry, which turns reporting off
				// for that category.
				errReport = report.get(filterData.mCategory);
				}
            	updateFalseCacheDataByCategory (db, filterData.mCategory, filterData.mFalseData, looseUpdate, errReport);
			}
            myClose();
            isSucceed = true;
        }
		return isSucceed;
	}

    /**
     * Works on a database the caller already opened and does not close it. It returns false only
     * for null falseData, and true otherwise, even after a failed write.
     */
    public boolean updateFalseCacheDataByCategory( SQLiteDatabase db, int nCacheCategory, KFalseData.SignIdData falseData, boolean looseUpdate, KFalseFilterErrorReport errReport)
    {
		if( null == falseData )
		{
			return false;
		}
		
		/** A loose update without ids changes nothing. */
		if( looseUpdate && ( null == falseData.mFalseIds || 0 == falseData.mFalseIds.length ) )
		{
			return true;
		}
		// -- begin to save cloud false data.
        final String categoryText = String.valueOf(nCacheCategory);
        final String versionToString = String.valueOf(falseData.mVersion);
        SQLiteStatement stmt = null;
        try{
			// The id inserts and the version write commit together; if either throws,
			// endTransaction rolls both back.
			db.beginTransaction();
			// A full update with no ids skips the inserts but can still record the version below.
			if( null != falseData.mFalseIds && 0 != falseData.mFalseIds.length )
			{
				// compose the insert sql
				stmt = db.compileStatement("INSERT OR REPLACE INTO filter" +
	                " (_id,data_version,category) VALUES (?,?,?)");
				if( null != stmt )
				{
					for( int indexFalseId = 0; indexFalseId < falseData.mFalseIds.length; indexFalseId++ )
					{
				        // One compiled statement is rebound and run for each id instead of
				        // compiling a statement per row.
				        stmt.bindLong(1, falseData.mFalseIds[indexFalseId]);
				        stmt.bindLong(2, falseData.mVersion );
				        stmt.bindLong(3, nCacheCategory );
				        stmt.executeInsert();
					}
				}
			}

			// A loose update never records a version, and neither does a version of 0 or below.
			if( !looseUpdate
				&& falseData.mVersion > 0)// both the data valid.
			{
				// save the version of the category.
				ContentValues values = new ContentValues();
				values.put("name", getKeyStringFormat( nCacheCategory ));
				values.put("version", versionToString );
				db.replace("data_versions", null, values);
			}
			db.setTransactionSuccessful();
		}
		catch ( SQLException e )
		{
			e.printStackTrace();
			if (null != errReport) {
				// failed to write the database
				errReport.error_code = 5;
			}
		}
		finally
		{
			if (null != stmt) {
				stmt.close();
			}
			try {
				db.endTransaction();
			}
			catch (Throwable T) {
				if (null != errReport) {
					// failed to end the transaction
					errReport.error_code = 6;
				}
			}
		}
		
		if( null != errReport ) {
			Cursor c = null;
			try{
				// Runs after the transaction ends and only when reporting, so it records the
				// category's row count whether or not this write succeeded.
				c = db.rawQuery( "select count(_id) from filter where category=?", new String[] { categoryText } );
				if (c != null && c.getCount() > 0 && c.moveToFirst()) {
					errReport.sign_total_count = c.getInt(0);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				if (null != c) {
					c.close();
				}
			}
		}
		
		return true;
    }
}
