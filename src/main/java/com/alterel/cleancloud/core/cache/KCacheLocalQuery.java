/*
 * Answers package and directory clean-rule lookups from two local SQLite stores: a read-only
 * high-frequency database and a writable cache database. For a package batch, query runs a
 * high-frequency pass and then a cache pass over the same list. Each pass fills only entries that
 * are still unresolved, so a high-frequency answer is never overwritten. High-frequency path
 * strings hold numeric dir ids, which are rewritten into md5 strings through an id-to-md5 map
 * shared across one pass. Directory lookups hash the path and try the high-frequency store first,
 * with the cache as fallback, and queryShowInfo adds localized names from the cache. Language,
 * life times, a per-call time snapshot and a lazily acquired false-sign filter are shared across
 * calls, and unInitialize releases the databases and the filter.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.cleancloud.IKCacheCloudQuery;
import com.alterel.cleancloud.IKCacheCloudQuery.IPkgQueryCallback;
import com.alterel.cleancloud.IKCacheCloudQuery.PkgQueryData;
import com.alterel.cleancloud.IKCacheCloudQuery.PkgQueryPathItem;
import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.MySQLiteDB;
import com.alterel.cleancloud.core.falseproc.IKFalseFilterManager;
import com.alterel.cleancloud.core.falseproc.KFalseFilterFactory;
import com.alterel.cleancloud.core.util.KDBUtils;
import com.alterel.cleancloud.core.util.KJsonUtils;
import com.alterel.cleancloud.core.util.KMiscUtils;
import com.alterel.cleancloud.core.util.KQueryMd5Util;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

public class KCacheLocalQuery
{
	/**
	 * Both package passes call this from inside their row loops, once for each entry that resolves
	 * to result 3, while the cursor is still open. queryId and the caller's IPkgQueryCallback are
	 * passed through unchanged, so the caller can act on hits before the query returns.
	 */
	public static interface LocalPkgQueryCallback
	{
		void onGetQueryResult(int queryId, PkgQueryData pkgquery, IPkgQueryCallback cb);
	}

	private static final String DEFAULT_LANGUAGE = "en";

	/**
	 * 1000*60*60*24 = 86,400,000 ms. The product is computed in int, which it fits, and is then
	 * widened to long.
	 */
	public static final long ONE_DAY_TIMEMILLIS = 1000 * 60 * 60 * 24;

	private KCleanCloudGlue mCleanCloudGlue;

	/**
	 * Limit for cached package results other than 1 and for show-info rows. 7 days = 604,800,000
	 * ms, and setCacheLifeTime can replace it.
	 */
	private long mCacheLifeTime = 7 * ONE_DAY_TIMEMILLIS; // default 7 days
	/**
	 * Limit applied by isResultExpired when the query result is 1, which both passes assign to
	 * rows with pkgid 0. No setter exists, so it stays 2 days (172,800,000 ms).
	 */
	private long mNotFoundCacheLifeTime = 2 * ONE_DAY_TIMEMILLIS; // not found result, 2 days

	/**
	 * Read by queryShowInfoByDb to choose the LIKE patterns and by cursorToShowInfoResult to
	 * decide whether a row matches. It is also handed to the cache updater with show-info results.
	 */
	private String mLanguage = DEFAULT_LANGUAGE;

	/**
	 * Guards the lazy creation in initFalseFilterData and the release in unInitialize. mSignFilter
	 * is volatile, so queryByPkg reads it without taking the lock.
	 */
	private final ReentrantLock mSignFilterLock = new ReentrantLock();
	
	/**
	 * Set once at the start of every queryByPkg call, so that all expiry checks within one package
	 * query use the same instant.
	 */
	private volatile long mCurrentTime = System.currentTimeMillis();

	private volatile IKFalseFilterManager.IFalseSignFilter mSignFilter;

	private KCacheQueryCacheDB mPkgCacheDb;
	private CleanCloudReadOnlyHighFreqDB mHighFrequentDb;

	private KCacheProviderUpdate mCacheProviderUpdate;

	private final IKFalseFilterManager mFalseFilterManager;

	/**
	 * The update helper receives the same KCacheQueryCacheDB instance, so cache writes land in the
	 * database that the cache pass and localQueryDirInfoByCacheDb read.
	 */
	public KCacheLocalQuery(Context context, KCleanCloudGlue cleanCloudGlue)
	{
		mPkgCacheDb = new KCacheQueryCacheDB(context, cleanCloudGlue, KCacheDef.PKGCACHE_CACHE_DBNAME);
		mHighFrequentDb = new CleanCloudReadOnlyHighFreqDB(context, 
				cleanCloudGlue, KCacheDef.getHighFregDbName(cleanCloudGlue));
		mCacheProviderUpdate = new KCacheProviderUpdate(context, cleanCloudGlue, mPkgCacheDb);
		mFalseFilterManager = KFalseFilterFactory.getFalseFilterManagerInstance();

		mPkgCacheDb.AutoFreeSwitch(true);
		mHighFrequentDb.AutoFreeSwitch(true);
	}

	/**
	 * Closes both database wrappers, then drops the reference that initFalseFilterData acquired,
	 * under the same lock that guards its creation.
	 */
	public void unInitialize()
	{
		mPkgCacheDb.unInitDb();
		mHighFrequentDb.unInitDb();

		mSignFilterLock.lock();
		try
		{
			if (mSignFilter != null)
			{
				mSignFilter.releaseReference();
			}
		} finally
		{
			mSignFilterLock.unlock();
		}
	}

	public String getLanguage()
	{
		return mLanguage;
	}

	public String getDefaultLanguage()
	{
		return DEFAULT_LANGUAGE;
	}

	/**
	 * A null or empty language is rejected with false and leaves mLanguage unchanged. Any other
	 * value is normalized by KMiscUtils.toSupportedLanguage before it is stored, so later
	 * "en"/"tw" comparisons see the normalized form.
	 */
	public boolean setLanguage(String language)
	{
		if (TextUtils.isEmpty(language))
		{
			return false;
		}

		mLanguage = KMiscUtils.toSupportedLanguage(language);

		return true;
	}

	/**
	 * A zero now or resultTime counts as unknown and yields not expired. Otherwise a result is
	 * fresh only when now is strictly after resultTime and the age is under the limit for its
	 * kind. Example: resultTime = now - 3 days gives expired for result 1 (3d >= 2d) but fresh for
	 * result 3 (3d < 7d). A resultTime in the future is reported expired.
	 */
	private boolean isResultExpired(long now, long resultTime, int queryResult)
	{
		if (0 == now || 0 == resultTime)
		{
			return false;
		}

		boolean bExpired = true;
		if (now > resultTime)
		{
			long lifeTime = now - resultTime;
			if (1 == queryResult)
			{
				if (lifeTime < mNotFoundCacheLifeTime)
				{
					bExpired = false;
				}
			} else
			{
				if (lifeTime < mCacheLifeTime)
				{
					bExpired = false;
				}
			}
		}

		return bExpired;
	}

	/**
	 * Fetches the KEY_CACHE filter once and takes a reference to it for the object's lifetime. If
	 * the manager returns null, the field stays null, no filtering happens in this query, and the
	 * next query tries again.
	 */
	private void initFalseFilterData()
	{
		mSignFilterLock.lock();
		try
		{
			if (mSignFilter == null)
			{
				mSignFilter = mFalseFilterManager.getFalseDataByCategory(IKFalseFilterManager.CategoryKey.KEY_CACHE);

				if (mSignFilter != null)
				{
					mSignFilter.acquireReference();
				}
			}
		} finally
		{
			mSignFilterLock.unlock();
		}
	}

	/**
	 * 
	 * @param data
	 * @param pkgObjList
	 * @param signFilter
	 * @return 返回-1，表示没有运行。
	 */
	private int queryPkgByHFDb(MySQLiteDB.MyDBData data, Collection<IKCacheCloudQuery.PkgQueryData> pkgObjList, 
			IKFalseFilterManager.IFalseSignFilter signFilter, int queryId, LocalPkgQueryCallback localCb, IPkgQueryCallback cb)
	{
		// Any missing database, or a null or empty list, returns -1. queryByPkg clamps that value
		// to 0. Otherwise the return value counts accepted rows, not distinct entries.
		if(data == null
				|| data.mDb == null
				|| pkgObjList == null
				|| pkgObjList.size() == 0)
		{
			return -1;
		}
		SQLiteDatabase db = data.mDb;
		
		int resultCount = 0;
		Cursor cursor = null;
		//step 1.collect the pkg query data that still need a result, by pkg md5
		HashMap<String, PkgQueryData> pkgMapRet = new HashMap<String, PkgQueryData>(pkgObjList.size());
		for (PkgQueryData obj : pkgObjList)
		{
			// 已经查询过数据
			if(obj.mErrorCode == 0 && (obj.mResult == null || obj.mResult.mQueryResult != 0))
			{
				continue;
			}
			// An entry is queued when it has a nonzero error code or a result of 0; entries
			// already answered with another result are skipped. The map is keyed by package-name
			// md5, so two entries with the same md5 collapse, and only the later one is filled.
			pkgMapRet.put(((PkgQueryInnerData)obj.mInnerData).mPkgNameMd5, obj);
		}
		
		//step 2.get pkg path query data from db by path id
		HashMap<String, String> md5MapRet = new HashMap<String, String>(pkgMapRet.size()/2);
		int splitDataCount = 0;
		do
		{
			Set<String> keySet = pkgMapRet.keySet();
			// Asks the helper for slice number splitDataCount of the md5 keys, with 96 as the size
			// argument. A null result ends the otherwise endless loop, and it is the only exit.
			String findPkgsInString = KDBUtils.collectionToSQLInStringIncreasing(keySet, 96, splitDataCount, true);
			if (findPkgsInString == null)
			{
				break;
			}
			splitDataCount++;

			// The left joins keep a package row even when it has no dirs or redirs; those columns
			// then read as null. Column 3 renders the stored pkg blob as lowercase hex so that it
			// can be used to look up the map entry.
			String sql = "select pkgquery.pkgid,pkgquerydirs.dirs,pkgqueryredirs.redirs,lower(hex(pkgquery.pkg)) from pkgquery left join pkgquerydirs on pkgquery.pkgid = pkgquerydirs.pkg"
					+ " left join pkgqueryredirs on pkgquery.pkgid = pkgqueryredirs.pkg"
					+ " where pkgquery.pkg in " + findPkgsInString + " ;";

			try
			{
				cursor = db.rawQuery(sql, null);
				if (cursor == null)
				{
					// Inside do-while(true), continue runs the finally block, which closes the
					// cursor, and then moves to the next slice.
					continue;
				}

				int count = cursor.getCount();
				if (count == 0)
				{
					continue;
				}

				while (cursor.moveToNext())
				{
					int pkgid = cursor.getInt(0);
					// A row whose pkgid the filter rejects is neither counted nor applied. The
					// entry stays unresolved, and the cache pass may then answer it.
					if (signFilter != null)
					{
						if (signFilter.filter(pkgid))
						{
							continue;
						}
					}

					PkgQueryData retObj = pkgMapRet.get(cursor.getString(3));//pkg md5

					++resultCount;
					// A pkgid of 0 marks the package as known with nothing to clean: result 1,
					// with no path lookups. High-frequency results carry no timestamp, so they are
					// never marked expired.
					if ( pkgid == 0)
					{
						retObj.mResult.mQueryResult = 1;
						retObj.mErrorCode = 0;
						retObj.mResult.mPkgId = 0;
						retObj.mResultSource = 2;
						retObj.mResultExpired = false;
						continue;
					}

					PkgQueryInnerData innerData = (PkgQueryInnerData) retObj.mInnerData;
					// The literal 2 is the queryType that routes getPathData to the high-frequency
					// readers. Column 1 (dirs) feeds mDirItems and column 2 (redirs) feeds
					// mDirRegItems, and each path string is rewritten to md5 form through
					// md5MapRet.
					int dirResultCount = getPkgQueryDirResult(db, innerData, cursor, 2, md5MapRet);
					int dirRegResultCount = getPkgQueryDirRegResult(db, innerData, cursor, 2, md5MapRet);

					retObj.mResult.mPkgId = pkgid;
					// Examples: 2 dirs and 5 redirs give 3; 0 dirs and 0 redirs give 1; 0 dirs and
					// 1 redir give 0. An entry left at 0 is queued again by the cache pass, which
					// appends to the same item lists and then counts it again.
					if (dirResultCount > 0)
						retObj.mResult.mQueryResult = 3;
					else if (dirRegResultCount == 0)
						retObj.mResult.mQueryResult = 1;
					else
						retObj.mResult.mQueryResult = 0;

					retObj.mErrorCode = 0;
					retObj.mResultSource = 2;
					retObj.mResultExpired = false;
					if (retObj.mResult.mQueryResult == 3
							&& localCb != null)
					{
						localCb.onGetQueryResult(queryId, retObj, cb);
					}
				}
			} catch (SQLiteException e)
			{
				e.printStackTrace();
			} catch (IllegalStateException e)
			{
				// ignored
			} finally
			{
				if (cursor != null)
					cursor.close();
			}
		} while (true);
		
		md5MapRet.clear();
		return resultCount;
	}

	/**
	 * 
	 * @param data
	 * @param pkgObjList
	 * @param queryresultSource
	 *            结果来源，cache 为 3。
	 * @param signFilter
	 * @return 返回-1，表示没有运行。
	 */
	private int queryPkgByCacheDb(MySQLiteDB.MyDBData data, Collection<IKCacheCloudQuery.PkgQueryData> pkgObjList, 
			int queryresultSource, IKFalseFilterManager.IFalseSignFilter signFilter, int queryId, LocalPkgQueryCallback localCb, IPkgQueryCallback cb)
	{
		if(data == null
				|| data.mDb == null
				|| pkgObjList == null
				|| pkgObjList.size() == 0)
		{
			return -1;
		}
		SQLiteDatabase db = data.mDb;
		
		// Like the high-frequency pass, this counts accepted rows. An entry left at 0 there and
		// found here is counted by both passes.
		int resultCount = 0;
		Cursor cursor = null;

		HashMap<String, PkgQueryData> pkgMapRet = new HashMap<String, PkgQueryData>(pkgObjList.size());
		for (PkgQueryData obj : pkgObjList)
		{
 
			// The selection rule matches the high-frequency pass. Entries it resolved to 1 or 3
			// are skipped; entries left at 0, still erroring, or filtered out are tried here.
			if(obj.mErrorCode == 0 && (obj.mResult == null || obj.mResult.mQueryResult != 0))
			{
				continue;
			}
			 
			pkgMapRet.put(((PkgQueryInnerData)obj.mInnerData).mPkgNameMd5, obj);
		}

		int splitDataCount = 0;
		do
		{
			Set<String> keySet = pkgMapRet.keySet();
			String findPkgsInString = KDBUtils.collectionToSQLInStringIncreasing(
					keySet, 96, splitDataCount, false);
			if (findPkgsInString == null)
			{
				break;
			}
			splitDataCount++;

			// In this schema the pkg column is compared directly and read back as the map key in
			// column 3. Column 4 is the time used for expiry.
			String sql = "select pkgid,dirs,redirs,pkg,time from pkgquery where pkg in " + findPkgsInString + " ;";

			try
			{
				cursor = db.rawQuery(sql, null);
				if (cursor == null)
				{
					continue;
				}

				int count = cursor.getCount();
				if (count == 0)
				{
					continue;
				}

				while (cursor.moveToNext())
				{
					int pkgid = cursor.getInt(0);
					if (signFilter != null)
					{
						if (signFilter.filter(pkgid))
						{
							continue;
						}
					}

					String key = cursor.getString(3);
					long time = cursor.getLong(4);
					PkgQueryData retObj = pkgMapRet.get(key);

					++resultCount;
					// A pkgid of 0 gives result 1 here too, but its expiry is judged against the
					// 2-day limit from the stored time.
					if (pkgid == 0)
					{
						retObj.mResult.mQueryResult = 1;
						retObj.mErrorCode = 0;
						retObj.mResult.mPkgId = 0;
						retObj.mResultSource = queryresultSource;
						retObj.mResultExpired = isResultExpired(getCurrentTime(), time, retObj.mResult.mQueryResult);
						continue;
					}

					PkgQueryInnerData innerData = (PkgQueryInnerData) retObj.mInnerData;
					// queryType 3 routes to the cache readers, which parse the columns as JSON
					// arrays and read path strings as stored. No md5 map is passed, because no id
					// rewriting happens.
					int dirResultCount = getPkgQueryDirResult(db, innerData, cursor, 3, null);
					int dirRegResultCount = getPkgQueryDirRegResult(db, innerData, cursor, 3, null);

					retObj.mResult.mPkgId = pkgid;
					// Unlike the high-frequency pass, a package with only redir items also counts
					// as 3 here, so this pass never leaves an entry at 0.
					if (dirResultCount > 0 || dirRegResultCount > 0)
						retObj.mResult.mQueryResult = 3;
					else
						retObj.mResult.mQueryResult = 1;

					retObj.mErrorCode = 0;
					retObj.mResultSource = queryresultSource;
					// Expiry is computed after mQueryResult is set, so result 3 uses
					// mCacheLifeTime. All rows compare against the same mCurrentTime snapshot.
					retObj.mResultExpired = isResultExpired(getCurrentTime(), time, retObj.mResult.mQueryResult);
					if (retObj.mResult.mQueryResult == 3
							&& localCb != null)
					{
						localCb.onGetQueryResult(queryId, retObj, cb);
					}
				}
			} catch (SQLiteException e)
			{
				e.printStackTrace();
			} finally
			{
				if (cursor != null)
					cursor.close();
			}
		} while (true);

		return resultCount;
	}

	/**
	 * Creates mDirItems on first use and appends to it, so a second pass adds to items from the
	 * first. The return value counts only the items added by this call.
	 */
	private int getPkgQueryDirResult(SQLiteDatabase db, PkgQueryInnerData innerData, Cursor cursor, int queryType, HashMap<String, String> md5MapRet)
	{
		int resultCount = 0;
		if (innerData.mDirItems == null)
		{
			innerData.mDirItems = new ArrayList<PkgQueryPathItem>();
		}

		Collection<PkgQueryPathItem> pathData = getPathData(db, cursor, 1, queryType, md5MapRet);
		if (pathData != null && pathData.size() > 0)
		{
			innerData.mDirItems.addAll(pathData);
			resultCount += pathData.size();
		}

		return resultCount;
	}

	/**
	 * Same as the dir case, but reads column 2 (redirs) into mDirRegItems.
	 */
	private int getPkgQueryDirRegResult(SQLiteDatabase db, PkgQueryInnerData innerData, Cursor cursor, int queryType, HashMap<String, String> md5MapRet)
	{
		int resultCount = 0;
		if (innerData.mDirRegItems == null)
		{
			innerData.mDirRegItems = new ArrayList<PkgQueryPathItem>();
		}

		Collection<PkgQueryPathItem> pathData = getPathData(db, cursor, 2, queryType, md5MapRet);
		if (pathData != null && pathData.size() > 0)
		{
			innerData.mDirRegItems.addAll(pathData);
			resultCount += pathData.size();
		}

		return resultCount;
	}

	/**
	 * A 0 argument is ignored. Any other count replaces only the limit for results other than 1;
	 * for example, 3 gives 259,200,000 ms.
	 */
	public void setCacheLifeTime(int daysCount)
	{
		if (daysCount != 0)
			mCacheLifeTime = ONE_DAY_TIMEMILLIS * daysCount;
	}

	private long getCurrentTime() {
		return mCurrentTime;
	}

	private void setCurrentTime(long currentTime) {
		mCurrentTime = currentTime;
	}


	/**
	 * Returns true for a null list, or when the rows accepted by both passes add up to exactly the
	 * list size. Since an entry can be counted twice, the total can also reach the size with some
	 * entries unanswered.
	 */
	public boolean query(Collection<PkgQueryData> pkgObjList, int queryId, LocalPkgQueryCallback localCb, IPkgQueryCallback cb){
		int count = queryByPkg(pkgObjList, queryId, localCb, cb);
		
		return pkgObjList == null || count == pkgObjList.size();
	}
	
	private int queryByPkg(Collection<PkgQueryData> pkgObjList, int queryId, LocalPkgQueryCallback localCb, IPkgQueryCallback cb)
	{
		// Both references are taken before the try and released in the finally, so every return
		// path gives them back. If a database is unavailable, its pass returns -1 and counts as no
		// match.
		MySQLiteDB.MyDBData cacheDbData = mPkgCacheDb.getDatabaseAndAcquireReference();
		MySQLiteDB.MyDBData hfDbData = mHighFrequentDb.getDatabaseAndAcquireReference();
		int resultCount = 0;
		try
		{
			
			initFalseFilterData();
			
			setCurrentTime(System.currentTimeMillis());

			//query from hignfreq; -1 (database absent) counts as no match
			resultCount += Math.max(0, queryPkgByHFDb(hfDbData, pkgObjList, mSignFilter, queryId, localCb, cb));
			//query from cache
			resultCount += Math.max(0, queryPkgByCacheDb(cacheDbData, pkgObjList, 3, mSignFilter, 
					queryId, localCb, cb));

		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} finally
		{
			mPkgCacheDb.releaseReference(cacheDbData);
			mHighFrequentDb.releaseReference(hfDbData);
		}

		return resultCount;
	}
	
	/**
	 * queryType 2 selects the high-frequency reader and 3 selects the cache reader. Any other
	 * value returns null, which the callers treat as no items.
	 */
	private Collection<PkgQueryPathItem> getPathData(SQLiteDatabase db, Cursor cursor, int dirStringColumn, int queryType, HashMap<String, String> md5MapRet)
	{
		Collection<PkgQueryPathItem> retList = null;
		if (queryType == 2)
		{
			 
			retList = getPathDataFromHighFreqDb(db, cursor, dirStringColumn, md5MapRet);
		} else if (queryType == 3)
		{
			retList = getPathDataFromCacheDb(db, cursor, dirStringColumn, md5MapRet);
		}
		return retList;
	}

	/**
	 * A null column means no paths. Otherwise the text is parsed as a plain array of path ids, and
	 * an empty array also yields null.
	 */
	private Collection<PkgQueryPathItem> getPathDataFromHighFreqDb(SQLiteDatabase db, Cursor cursor, int dirStringColumn, HashMap<String, String> md5MapRet)
	{
		if (!cursor.isNull(dirStringColumn))
		{
			String dirsString = cursor.getString(dirStringColumn);

			Collection<String> pathIds = KJsonUtils.getStringArrayFromArrayString(dirsString);
			if (pathIds != null && pathIds.size() > 0)
			{
				return getPkgQueryPathItemDatasFromHighFreqDb(db, pathIds, md5MapRet);
			}
		}

		return null;
	}

	/**
	 * The cache stores the id list as a JSON array string. It is parsed with the JSON helper, not
	 * the plain-array one used for the high-frequency store.
	 */
	private Collection<PkgQueryPathItem> getPathDataFromCacheDb(SQLiteDatabase db, Cursor cursor, int dirStringColumn, HashMap<String, String> md5MapRet)
	{
		if (!cursor.isNull(dirStringColumn))
		{
			String dirsStrJson = cursor.getString(dirStringColumn);

			Collection<String> pathIds = KJsonUtils.getStringArrayFromJsonArrayString(dirsStrJson);
			if (pathIds != null && pathIds.size() > 0)
			{
				return getPkgQueryPathItemDatasFromCacheDb(db, pathIds, md5MapRet);
			}
		}

		return null;
	}

	/**
	 * The pathquery row stores a reference into pathquerydir, so the join supplies the dir string
	 * in column 1. Ids without a row are simply absent. A query error yields an empty list, not
	 * null.
	 */
	private Collection<PkgQueryPathItem> getPkgQueryPathItemDatasFromHighFreqDb(SQLiteDatabase db, Collection<String> pathIds, HashMap<String, String> md5MapRet)
	{
		if (db == null || pathIds == null || pathIds.size() == 0)
		{
			return null;
		}

		ArrayList<PkgQueryPathItem> retArray = new ArrayList<PkgQueryPathItem>(pathIds.size());
		StringBuilder sb = new StringBuilder();
		sb.append("select pathquery.pathtype,pathquerydir.dir,pathquery.cleantype,pathquery.cleantime,pathquery.cleanop,pathquery.contenttype,pathquery.privacytype,pathquery.pathid,pathquery.isneedcheck,pathquery.cmtype from pathquery,pathquerydir where pathquery.pathid in ").append(KDBUtils.collectionSToSQLInString(pathIds))
				.append(" and pathquery.path = pathquerydir._id");

		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					PkgQueryPathItem obj = new PkgQueryPathItem();
					obj.mCleanOperation = cursor.getInt(4);
					obj.mCleanTime = cursor.getInt(3);
					obj.mCleanType = cursor.getInt(2);
					obj.mPathType = cursor.getInt(0);
					obj.mContentType = cursor.getInt(5);
					obj.mPrivacyType = cursor.getInt(6);
					obj.mSignId = cursor.getInt(7) + "";
					obj.mNeedCheck = cursor.getInt(8);
					obj.mCleanMediaFlag = cursor.getInt(9);
					obj.mPathString = cursor.getString(1);
					// Rewrites mPathString from dir ids to md5 form, using and extending
					// md5MapRet. The string is left as read when any id cannot be resolved.
					queryForMD5Path(db, obj, md5MapRet);
					retArray.add(obj);
				}
			}
		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return retArray;
	}

	/**
	 * The cache pathquery table holds the path text itself, so no join is needed and no rewriting
	 * follows. The column order matches the high-frequency variant.
	 */
	private Collection<PkgQueryPathItem> getPkgQueryPathItemDatasFromCacheDb(SQLiteDatabase db, Collection<String> pathIds, HashMap<String, String> md5MapRet)
	{
		if (db == null || pathIds == null || pathIds.size() == 0)
		{
			return null;
		}

		ArrayList<PkgQueryPathItem> retArray = new ArrayList<PkgQueryPathItem>(pathIds.size());
		StringBuilder sb = new StringBuilder();
		sb.append("select pathType,path,cleantype,cleantime,cleanop,contenttype,privacytype,pathid,isneedcheck,cmtype from pathquery where pathid in ").append(KDBUtils.collectionSToSQLInString(pathIds));

		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					PkgQueryPathItem obj = new PkgQueryPathItem();

					obj.mCleanOperation = cursor.getInt(4);
					obj.mCleanTime = cursor.getInt(3);
					obj.mCleanType = cursor.getInt(2);
					obj.mPathString = cursor.getString(1);
					obj.mPathType = cursor.getInt(0);
					obj.mContentType = cursor.getInt(5);
					obj.mPrivacyType = cursor.getInt(6);
					obj.mSignId = cursor.getInt(7) + "";
					obj.mNeedCheck = cursor.getInt(8);
					obj.mCleanMediaFlag = cursor.getInt(9);

					retArray.add(obj);
				}
			}
		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		return retArray;
	}

	/**
	 * Maximum number of leading ids parseHighFreqDbDirString collects before treating the rest of
	 * the string as tail.
	 */
	static final int PATH_PARSE_MAX_ID_COUNT = 2;

	/**
	 * Splits an id string of the form id[+id][/tail]. Traces: "12+34/abc" gives ids ["12","34"]
	 * and tail "/abc"; "12/abc" gives ["12", null] and "/abc"; "12+34+56" gives ["12","34"] and
	 * tail "+56"; "12" gives ["12", null] with no tail. The tail keeps its leading separator, and
	 * null or empty input returns null.
	 */
	private static DirSplitResult parseHighFreqDbDirString(String dirsMD5)
	{
		DirSplitResult result = null;
		if (!TextUtils.isEmpty(dirsMD5))
		{
			result = new DirSplitResult();
			String[] dirIdAry = new String[PATH_PARSE_MAX_ID_COUNT];
			result.mDirIds = dirIdAry;

			StringBuilder sb = new StringBuilder();
			int dirIndex = 0;
			int len = dirsMD5.length();
			boolean lastOnlyHasFileName = false;
			int i;
			for (i = 0; i < len; i++)
			{
				char ch = dirsMD5.charAt(i);
				if (ch == '/')
				{
					lastOnlyHasFileName = true;
					result.mTailPath = dirsMD5.substring(i); // the rest, starting at the separator
					dirIdAry[dirIndex] = sb.toString();
					sb.delete(0, sb.length());
					++dirIndex;
					break;
				} else if (ch == '+')
				{
					dirIdAry[dirIndex] = sb.toString();
					sb.delete(0, sb.length());
					if (++dirIndex >= PATH_PARSE_MAX_ID_COUNT)
					{
						result.mTailPath = dirsMD5.substring(i); // the rest, starting at the separator
						lastOnlyHasFileName = true;
						break;
					}
				} else
				{
					sb.append(ch);
				}
			}

			if (!lastOnlyHasFileName)
			{
				dirIdAry[dirIndex] = sb.toString();
				sb.delete(0, sb.length());
			}
		}

		return result;
	}

	/**
	 * Pass 1 collects the ids not yet in md5Map. Pass 2 loads them in one query, and pass 3
	 * rebuilds the path with each id replaced by its md5. Example: "12+34/abc", with 12 already
	 * mapped to m12 and 34 loaded as m34, becomes "m12+m34/abc".
	 */
	private void queryForMD5Path(SQLiteDatabase db, PkgQueryPathItem obj, HashMap<String, String> md5Map)
	{
		if (TextUtils.isEmpty(obj.mPathString))
		{
			return;
		}

		DirSplitResult splitResult = parseHighFreqDbDirString(obj.mPathString);
		if (splitResult == null || splitResult.mDirIds[0] == null)
		{
			return;
		}

		String[] dirIdAry = splitResult.mDirIds;
		String[] missingIds = new String[PATH_PARSE_MAX_ID_COUNT];

		// pass 1 : collect the ids whose md5 is not in the map yet
		int missingCount = 0;
		for (String id : dirIdAry)
		{
			if (TextUtils.isEmpty(id))
			{
				continue;
			}

			//the md5 already in the map, so no need to search it again.
			if(md5Map.containsKey(id))
			{
				continue;
			}
			
			missingIds[missingCount] = id;
			++missingCount;
		}

		// pass 2 : read data from db
		boolean bSuccess = true;
		if (missingCount > 0)
		{
			StringBuilder sb = new StringBuilder();
			// A single missing id uses "=" and two use an IN list. The ids go into the SQL text as
			// bare numbers.
			if (missingCount == 1)
			{
				sb.append("select lower(hex(dirmd5)),_id from pathquerydirmd5 where _id = ");
				sb.append(missingIds[0]);
			} else
			{
				sb.append("select lower(hex(dirmd5)),_id from pathquerydirmd5 where _id in (");
				int listedCount = 0;
				for (int i = 0; i < missingIds.length; i++)
				{
					String missingId = missingIds[i];
					if (TextUtils.isEmpty(missingId))
						continue;
					if (listedCount > 0)
						sb.append(',');
					sb.append(missingId);
					++listedCount;
				}
				sb.append(")");
			}
			String sql = sb.toString();

			// stays false if the query fails before any row is read
			bSuccess = false;
			Cursor cursorTmp = null;
			try
			{
				cursorTmp = db.rawQuery(sql, null);
				if (cursorTmp != null)
				{
					if (cursorTmp.getCount() != 0)
					{
						bSuccess = true;
						while (cursorTmp.moveToNext())
						{
							// The key is the integer _id converted back to text, which is the form
							// pass 3 looks up.
							md5Map.put(cursorTmp.getInt(1)+"", cursorTmp.getString(0));
						}
					} else
					{
						bSuccess = false;
					}
				} else
				{
					bSuccess = false;
				}
			} catch (SQLiteException e)
			{
				e.printStackTrace();
			} finally
			{
				if (cursorTmp != null)
					cursorTmp.close();
			}
		}

		
		// pass 3 : join md5 id to final path and then save it
		if (bSuccess)
		{
			StringBuilder md5Sb = new StringBuilder();
			int joinedCount = 0;
			for (String id : splitResult.mDirIds)
			{
				if (!TextUtils.isEmpty(id))
				{
					String md5 = "";

					if(md5Map.containsKey(id))
					{
						md5 = md5Map.get(id);
					}
					
					// A partial load can leave one id unmapped. The break then abandons the
					// rewrite, and mPathString stays as it was.
					if (TextUtils.isEmpty(md5))
					{
						bSuccess = false;
						break;
					}

					if(joinedCount > 0)
					{
						md5Sb.append('+');
					}
					md5Sb.append(md5);
					++joinedCount;
				}
			}

			if (!TextUtils.isEmpty(splitResult.mTailPath))
			{
				md5Sb.append( splitResult.mTailPath);
			}

			if (bSuccess)
			{
				obj.mPathString = md5Sb.toString();
			}
		}
	}

	public boolean isDirPkgExistInCacheDb(String pkgname, String dirname)
	{
		// No database is consulted, so this returns false for every input.
		return false;
	}

	/**
	 * queryPathId holds candidate dir keys built from numeric dir ids. Each matching pathquerydir
	 * row yields an entry with its _id as mPathId, plus the md5 and readable path found at the
	 * same index in the parallel lists. It returns false only for empty input; SQL errors still
	 * return true.
	 */
	private boolean getQueryPathIdDataInHFDb(SQLiteDatabase db, 
			ArrayList<String> queryPathId, ArrayList<String> queryPathMD5, 
			ArrayList<String> queryDirs, ArrayList<PathQueryEntry> retPathArray)
	{
		if (queryPathId == null || queryPathId.isEmpty())
			return false;

		StringBuilder sb1 = new StringBuilder();
		sb1.append("select _id,dir from pathquerydir where dir in ");
		KDBUtils.appendStringArrayToSQLInString(sb1, queryPathId, true, false);
		String sql = sb1.toString();

		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(sql, null);
			while (cursor != null && cursor.moveToNext())
			{
				final String id = String.valueOf(cursor.getInt(0));
				final String md5 = cursor.getString(1);

				int index = getQueryPathIndex(md5, queryPathId);

				PathQueryEntry obj = new PathQueryEntry();
				obj.mPathId = id;
				obj.mDir = md5;
				obj.mPathString = queryPathMD5.get(index);
				obj.mPath = queryDirs.get(index);
				retPathArray.add(obj);
			}
		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
				cursor.close();
		}

		return true;
	}

	/**
	 * Linear search by equals. A value not in the list falls back to index 0. Example: in
	 * ["5+9","5"], "5" gives 1 and "7" gives 0.
	 */
	private int getQueryPathIndex(String needFindPath, ArrayList<String> queryPathId)
	{
		int i = 0;
		for (String pathId : queryPathId)
		{
			if (pathId.equals(needFindPath))
				break;

			i += 1;
		}

		if (i >= queryPathId.size())
			i = 0;

		return i;
	}

	/**
	 * Needs no database work, because cache keys are the md5 combinations themselves: mPathId and
	 * mDir get the same string. The three lists must be parallel and of equal length.
	 */
	private boolean getQueryPathIdDataInCacheDb(SQLiteDatabase db, ArrayList<String> queryPathId, ArrayList<String> queryPathMD5, ArrayList<String> queryDirs, ArrayList<PathQueryEntry> retPathArray)
	{
		if (queryPathId == null || queryPathId.isEmpty())
			return false;

		retPathArray.ensureCapacity(retPathArray.size() + queryPathId.size());

		int i = 0;
		for (i = 0; i < queryPathId.size(); i++)
		{
			PathQueryEntry obj = new PathQueryEntry();
			obj.mPathId = queryPathId.get(i);
			obj.mDir = queryPathId.get(i);
			obj.mPathString = queryPathMD5.get(i);
			obj.mPath = queryDirs.get(i);
			retPathArray.add(obj);
		}

		return true;
	}

	/**
	 * Builds candidate keys from the most specific to the shorter prefixes. For ("a","b","c/d")
	 * with privacy and '+' joining, it gives ["a+b+c/d","a","a+b","a+b+c"]; makeHash joins with
	 * File.separatorChar. Callers pair these lists by index, so each call in one lookup must keep
	 * the same shape. A null reduceDir, or a null categoryPath with a replacePath, gives an empty
	 * list.
	 */
	private ArrayList<String> getQueryDirs(String reduceDir, String categoryPath, String replacePath, boolean makeHash, boolean supportPrivacy)
	{
		ArrayList<String> retArray = new ArrayList<String>();
		StringBuilder sb2 = new StringBuilder();
		if (reduceDir != null && categoryPath == null && replacePath == null)
		{
			if (!TextUtils.isEmpty(reduceDir))
			{
				retArray.add(reduceDir);
			}
		} else if (reduceDir != null && categoryPath != null && replacePath == null)
		{
			if (!TextUtils.isEmpty(reduceDir) && !TextUtils.isEmpty(categoryPath))
			{
				if (makeHash)
					sb2.append(reduceDir).append(File.separatorChar).append(categoryPath);
				else
					sb2.append(reduceDir).append('+').append(categoryPath);

				retArray.add(sb2.toString());

				sb2.delete(0, sb2.length());
			}

			if (supportPrivacy && !TextUtils.isEmpty(reduceDir))
			{
				retArray.add(reduceDir);
			}
		} else if (reduceDir != null && categoryPath != null && replacePath != null)
		{
			if (!TextUtils.isEmpty(reduceDir) && !TextUtils.isEmpty(categoryPath))
			{
				if (makeHash)
					sb2.append(reduceDir).append(File.separatorChar).append(categoryPath).append(File.separatorChar).append(replacePath);
				else
					sb2.append(reduceDir).append('+').append(categoryPath).append('+').append(replacePath);

				retArray.add(sb2.toString());

				sb2.delete(0, sb2.length());

				if (supportPrivacy)
				{
					sb2.append(reduceDir);
					retArray.add(sb2.toString());

					if (makeHash)
					{
						sb2.append(File.separatorChar);
					} else
					{
						sb2.append('+');
					}

					sb2.append(categoryPath);
					retArray.add(sb2.toString());

					int sepCount = 0;
					int oldPos = 0;
					int pos = 0;
					// Only the segments before each separator are added as prefixes. The final
					// segment appears only in the full combination added first.
					while ((pos = replacePath.indexOf(File.separatorChar, oldPos)) != -1)
					{
						if (sepCount == 0)
						{
							if (makeHash)
								sb2.append(File.separatorChar);
							else
							{
								sb2.append('+');
							}
						} else
						{
							sb2.append(File.separatorChar);
						}
						++sepCount;

						String curStr = replacePath.substring(oldPos, pos);
						sb2.append(curStr);

						retArray.add(sb2.toString());

						oldPos = pos + 1;
					}

					sb2.delete(0, sb2.length());
				}
			} else if (supportPrivacy && !TextUtils.isEmpty(reduceDir))
			{
				retArray.add(reduceDir);
			}
		}

		return retArray;
	}

	private IKCacheCloudQuery.PkgQueryPathItem[] queryDirInfo(SQLiteDatabase db, ArrayList<PathQueryEntry> retPathArray, boolean needQueryShowInfo, int queryType)
	{
		ArrayList<String> pathIdArray = new ArrayList<String>(retPathArray.size());
		// Keyed by mPathId so that result rows can be matched back to their entry. A duplicate id
		// keeps only the last entry.
		TreeMap<String, PathQueryEntry> treeMap = new TreeMap<String, PathQueryEntry>();
		for (PathQueryEntry obj : retPathArray)
		{
			pathIdArray.add(obj.mPathId);
			treeMap.put(obj.mPathId, obj);
		}

		StringBuilder sb1 = new StringBuilder();
		sb1.append("select pathid,pathtype,path,cleantype,cleantime,cleanop,contenttype,isneedcheck,cmtype,privacytype from pathquery where path in ");
		if (queryType == 3)
		{
			KDBUtils.appendStringArrayToSQLInString(sb1, pathIdArray, true, false);
		} else
		{
			KDBUtils.appendStringArrayToSQLInString(sb1, pathIdArray, false, false);
		}

		ArrayList<IKCacheCloudQuery.PkgQueryPathItem> retArray = new ArrayList<IKCacheCloudQuery.PkgQueryPathItem>(retPathArray.size());
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(sb1.toString(), null);
			if (cursor != null && cursor.getCount() > 0)
			{
				while (cursor.moveToNext())
				{
					IKCacheCloudQuery.PkgQueryPathItem itemData = new IKCacheCloudQuery.PkgQueryPathItem();

					itemData.mSignId = String.valueOf(cursor.getInt(0));
					itemData.mPathType = cursor.getInt(1);
					// The high-frequency pathquery.path column is an integer and is turned into
					// text to match mPathId; the cache column already holds the md5 string.
					String pathQuery = (queryType == 3) ? cursor.getString(2) : String.valueOf(cursor.getInt(2));
					itemData.mCleanType = cursor.getInt(3);
					itemData.mCleanTime = cursor.getInt(4);
					itemData.mCleanOperation = cursor.getInt(5);
					itemData.mContentType = cursor.getInt(6);
					itemData.mNeedCheck = cursor.getInt(7);
					itemData.mCleanMediaFlag = cursor.getInt(8);
					itemData.mPrivacyType = cursor.getInt(9);

					// Rows without a matching entry are still returned, but with mPath and
					// mPathString left unset.
					PathQueryEntry pathEntry = treeMap.get(pathQuery);
					if (pathEntry != null)
					{
						itemData.mPath = pathEntry.mPath;
						itemData.mPathString = pathEntry.mPathString;
					}
					retArray.add(itemData);
				}
			}
		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
				cursor.close();
		}

		if (needQueryShowInfo && !retArray.isEmpty())
		{
			// Show info is always read from the cache database. In the cache flow this takes a
			// second reference on the same database while the first is held.
			queryShowInfo(retArray);
		}

		IKCacheCloudQuery.PkgQueryPathItem[] pathInfoArray = null;
		if (!retArray.isEmpty())
		{
			pathInfoArray = new IKCacheCloudQuery.PkgQueryPathItem[retArray.size()];
			retArray.toArray(pathInfoArray);
		}
		// Null when no rows were found, which localQueryDirInfo treats the same as a failed
		// lookup.
		return pathInfoArray;
	}

	private IKCacheCloudQuery.PkgQueryPathItem[] localQueryDirInfoByHFDb(String[] pathMD5Array, String[] pathStringArray, 
			boolean needQueryShowInfo, boolean supportPrivacy)
	{
		// pathStringArray must be at least as long as pathMD5Array, because both are indexed
		// together.
		if (pathMD5Array == null || pathMD5Array[0] == null)
			return null;

		MySQLiteDB.MyDBData dbData = mHighFrequentDb.getDatabaseAndAcquireReference();
		if (dbData == null)
			return null;

		IKCacheCloudQuery.PkgQueryPathItem[] pathInfoArray = null;
		SQLiteDatabase db = dbData.mDb;
		Cursor cursor = null;
		try
		{
			String md5_0 = pathMD5Array[0];
			String path_0 = pathStringArray[0];
			String md5_1 = null;
			String path_1 = null;
			String md5_2 = null;
			String path_2 = null;

			if (pathMD5Array.length > 1)
			{
				md5_1 = pathMD5Array[1];
				path_1 = pathStringArray[1];
			}

			if (pathMD5Array.length > 2)
			{
				md5_2 = pathMD5Array[2];
				// Only the third level keeps its md5 as lowercase text; the first two are resolved
				// to numeric dir ids below.
				md5_2 = md5_2.toLowerCase();
				path_2 = pathStringArray[2];
			}

			StringBuilder sb = new StringBuilder();

			// step 1
			sb.append("select _id from pathquerydirmd5 where dirmd5=x'").append(md5_0).append('\'');

			int pathId = 0;
			// The md5 is inserted as a hex blob literal, so it has to be a hex string for the
			// query to match.
			String sql = sb.toString();

			cursor = db.rawQuery(sql, null);
			// An unknown first directory ends the lookup with null. The finally block still
			// releases the database reference.
			if (cursor == null || !cursor.moveToFirst())
			{
				// the first dir is unknown, nothing to query
				return null;
			}
			pathId = cursor.getInt(0);

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			int pathId1 = 0;
			if (md5_1 != null)
			{
				sb.delete(0, sb.length());
				sb.append("select _id from pathquerydirmd5 where dirmd5=x'").append(md5_1).append('\'');

				sql = sb.toString();
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst())
				{
					pathId1 = cursor.getInt(0);
				}
			}

			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}

			// step 2
			String md5Path_0 = "";
			String md5Path_1 = "";

			if (pathId != 0)
			{
				md5Path_0 = String.valueOf(pathId);
			}

			if (pathId1 != 0)
			{
				md5Path_1 = String.valueOf(pathId1);
			}

			ArrayList<PathQueryEntry> retPathArray = new ArrayList<PathQueryEntry>();

			// Blanking a level makes getQueryDirs skip the combined keys that would need it. The
			// same blanking is applied to the readable, md5 and id inputs, so the three lists stay
			// aligned.
			if (pathMD5Array.length >= 1 && pathId == 0)
			{
				md5_0 = path_0 = "";
			}

			if (pathMD5Array.length >= 2 && pathId1 == 0)
			{
				md5_1 = path_1 = "";
			}

			ArrayList<String> queryDirs = getQueryDirs(path_0, path_1, path_2, true, supportPrivacy);
			ArrayList<String> queryPathMD5s = getQueryDirs(md5_0, md5_1, md5_2, false, supportPrivacy);
			// Levels 0 and 1 use their numeric dir ids, while level 2 stays the lowercase md5
			// string, matching how pathquerydir stores the keys.
			ArrayList<String> queryPathIds = getQueryDirs(md5Path_0, md5Path_1, md5_2, false, supportPrivacy);
			getQueryPathIdDataInHFDb(db, queryPathIds, queryPathMD5s, queryDirs, retPathArray);

			// final result
			Collections.sort(retPathArray, new PathQueryEntryComparator());

			pathInfoArray = null;
			if (!retPathArray.isEmpty())
			{
				pathInfoArray = queryDirInfo(db, retPathArray, needQueryShowInfo, 2);
			}

		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
				cursor.close();
			mHighFrequentDb.releaseReference(dbData);
		}

		return pathInfoArray;
	}

	public IKCacheCloudQuery.PkgQueryPathItem[] localQueryDirInfoByCacheDb(String[] pathMD5Array, String[] pathStringArray, boolean needQueryShowInfo, boolean supportPrivacy)
	{
		if (pathMD5Array == null || pathMD5Array[0] == null)
			return null;

		// A null database wrapper returns null without touching the cache tables.
		MySQLiteDB.MyDBData dbData = mPkgCacheDb.getDatabaseAndAcquireReference();
		if (dbData == null)
			return null;

		IKCacheCloudQuery.PkgQueryPathItem[] pathInfoArray = null;
		SQLiteDatabase db = dbData.mDb;
		Cursor cursor = null;
		try
		{
			String md5_0 = pathMD5Array[0];
			String path_0 = pathStringArray[0];
			String md5_1 = null;
			String path_1 = null;
			String md5_2 = null;
			String path_2 = null;
			if (pathMD5Array.length > 1)
			{
				md5_1 = pathMD5Array[1];
				path_1 = pathStringArray[1];
			}

			if (pathMD5Array.length > 2)
			{
				md5_2 = pathMD5Array[2];
				md5_2 = md5_2.toLowerCase();
				path_2 = pathStringArray[2];
			}

			ArrayList<PathQueryEntry> retPathArray = new ArrayList<PathQueryEntry>();

			ArrayList<String> queryDirs = getQueryDirs(path_0, path_1, path_2, true, supportPrivacy);
			ArrayList<String> queryPathMD5s = getQueryDirs(md5_0, md5_1, md5_2, false, supportPrivacy);
			// The cache stores md5 combinations directly, so the id list and the md5 list are the
			// same object.
			ArrayList<String> queryPathIds = queryPathMD5s;
			getQueryPathIdDataInCacheDb(db, queryPathIds, queryPathMD5s, queryDirs, retPathArray);

			// final result
			Collections.sort(retPathArray, new PathQueryEntryComparator());

			pathInfoArray = null;
			if (!retPathArray.isEmpty())
			{
				pathInfoArray = queryDirInfo(db, retPathArray, needQueryShowInfo, 3);
			}

		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
				cursor.close();
			mPkgCacheDb.releaseReference(dbData);
		}

		return pathInfoArray;
	}
	
	/**
	 * Each level of reduceDir is hashed with KQueryMd5Util. A null high-frequency result (unknown
	 * first dir, no candidates, no rows or an SQL error) falls through to the cache database.
	 */
	public IKCacheCloudQuery.PkgQueryPathItem[] localQueryDirInfo(String reduceDir, 
			boolean needQueryShowInfo,
			boolean supportPrivacy)
	{
		String[] pathMD5Array = null;
		MessageDigest digest = KQueryMd5Util.getMd5Digest();
		String[] pathStringArray = KQueryMd5Util.parsePathQueryData(reduceDir);

		pathMD5Array = KQueryMd5Util.transPathQueryData(digest, pathStringArray);
		if (pathMD5Array == null)
		{
			return null;
		}

		IKCacheCloudQuery.PkgQueryPathItem[] result = localQueryDirInfoByHFDb(pathMD5Array, pathStringArray, needQueryShowInfo, supportPrivacy);
		if (result == null)
		{
			result = localQueryDirInfoByCacheDb(pathMD5Array, pathStringArray, needQueryShowInfo, supportPrivacy);
		}
		return result;
	}

	/**
	 * The source is fixed at 3, so the cache-table SQL is used. The return value is true when no
	 * item received show info.
	 */
	public boolean queryShowInfo(Collection<PkgQueryPathItem> pathObjList)
	{
		int resultCount = 0;
		MySQLiteDB.MyDBData dbData = mPkgCacheDb.getDatabaseAndAcquireReference();
		try
		{
			final int resultSource = 3;
			resultCount += queryShowInfoByDb(dbData, pathObjList, resultSource);
		} finally
		{
			mPkgCacheDb.releaseReference(dbData);
		}

		return resultCount <= 0;
	}

	/**
	 * An item is pending if its result type or source is 0 or it has no ShowInfo. Ids are
	 * de-duplicated in a set, each slice is queried, and pending items are then filled by mSignId.
	 * Every item sharing an id is filled and counted.
	 */
	private int queryShowInfoByDb(MySQLiteDB.MyDBData data, Collection<PkgQueryPathItem> pathObjList, int queryresultSource)
	{
		if (data == null || 
				data.mDb == null || 
				pathObjList == null || 
				pathObjList.size() == 0)
		{
			return 0;
		}
		SQLiteDatabase db = data.mDb;
		
		int resultCount = 0;
		HashMap<String, IKCacheCloudQuery.ShowInfo> pkgMapRet = new HashMap<String, IKCacheCloudQuery.ShowInfo>();

		LinkedList<PkgQueryPathItem> pendingItems = new LinkedList<PkgQueryPathItem>();

		HashSet<String> idSet = new HashSet<String>();
		for (PkgQueryPathItem obj : pathObjList)
		{
			if(!(obj.mShowInfoResultType == 0 || obj.mShowInfoResultSource == 0 || obj.mShowInfo == null))
			{
				continue;
			}
			pendingItems.add(obj);
			idSet.add(obj.mSignId);
		}

		String language = mLanguage;
		String languagePara[] = null;
		// "en" searches only "en", "tw" searches "tw" then "cn", and any other language searches
		// itself then "en". This gives one or two patterns, matching the two SQL forms below.
		if (language.equalsIgnoreCase(DEFAULT_LANGUAGE))
		{
			languagePara = new String[] { DEFAULT_LANGUAGE };
		} else if (language.equalsIgnoreCase("tw"))
		{
			languagePara = new String[] { "tw", "cn" };
		} else
		{
			languagePara = new String[] { mLanguage, DEFAULT_LANGUAGE };
		}

		String languageQueryStr[] = new String[languagePara.length];
		StringBuilder languageSb = new StringBuilder(8);
		for (int i = 0; i < languagePara.length; i++)
		{
			// Wrapping the code as %code% makes LIKE match it anywhere in the stored lang text.
			languageSb.append('%').append(languagePara[i]).append('%');
			languageQueryStr[i] = languageSb.toString();

			languageSb.delete(0, languageSb.length());
		}

		int queryCount = 0;
		Cursor cursor = null;
		do
		{
			String findIdsInString = KDBUtils.collectionToSQLInStringIncreasing(idSet, 96, queryCount, false);
			if (findIdsInString == null)
				break;
			String sql = null;
			try
			{
				if (queryresultSource == 2)
				{
					sql = "select langquery.pathid,langquery.langnamedesc from langquery where langquery.pathid in " + findIdsInString + " ;";
					cursor = db.rawQuery(sql, null);
				} else if (queryresultSource == 3)
				{
					if (languageQueryStr.length == 1)
					{
						sql = "select pathid,lang,name,desc,time from langquery where pathid in " + findIdsInString + " and lang like ?";
						cursor = db.rawQuery(sql, languageQueryStr);
					} else if (languageQueryStr.length == 2)
					{
						sql = "select pathid,lang,name,desc,time from langquery where pathid in " + findIdsInString + " and (lang like ? or lang like ?)";
						cursor = db.rawQuery(sql, languageQueryStr);
					}
				}

				if (cursor != null)
				{
					int count = cursor.getCount();
					if (count != 0)
					{
						// The same map is passed for every slice, so a key seen in an earlier
						// slice keeps its preference state.
						cursorToShowInfoResult(pkgMapRet, cursor, queryresultSource == 2, db, languagePara, queryresultSource);
					}
				}

			} catch (SQLiteException e)
			{
				e.printStackTrace();
			} finally
			{
				if (cursor != null)
				{
					cursor.close();
					cursor = null;
				}
			}

			++queryCount;
		} while (true);

		// Items whose id got no usable row keep their previous state and are not counted.
		for (PkgQueryPathItem obj : pendingItems)
		{
			IKCacheCloudQuery.ShowInfo showObj = pkgMapRet.get(obj.mSignId);
			if (showObj != null)
			{
				obj.mShowInfo = showObj;
				obj.mShowInfoResultType = 3;
				obj.mShowInfoResultSource = queryresultSource;
				++resultCount;
			}
		}

		return resultCount;
	}

	/**
	 * For the cache SQL, column 1 is the lang text. A row is stored when its key is new, or when
	 * the stored entry is a mismatch and this row contains mLanguage. Example, with language "fr":
	 * rows "en" then "fr" leave the "fr" entry; "fr" then "en" keep "fr".
	 */
	private void cursorToShowInfoResult(HashMap<String, IKCacheCloudQuery.ShowInfo> pkgMapRet, Cursor cursor, boolean fromHF, SQLiteDatabase db, 
			String[] languagePara, int queryresultSource)
	{
 
		final long curTime = System.currentTimeMillis();

		ArrayList<IKCacheCloudQuery.ShowInfo> resultArray = null;
		if (fromHF)
		{
			resultArray = new ArrayList<IKCacheCloudQuery.ShowInfo>(pkgMapRet.size());
		}

		while (cursor.moveToNext())
		{
			String key = cursor.getString(0);
			String langNameDesc = cursor.getString(1);

			boolean findLangMatched = false;
			if (langNameDesc.contains(mLanguage))
			{
				findLangMatched = true;
			}

			IKCacheCloudQuery.ShowInfo existing = pkgMapRet.get(key);
			if (!(existing != null && !existing.mResultLangMissmatch)
					&& !(existing != null && existing.mResultLangMissmatch && !findLangMatched))
			{
				IKCacheCloudQuery.ShowInfo showInfo = new IKCacheCloudQuery.ShowInfo();
				if (langNameDesc != null)
				{
					// Name, description and expiry are read only for the cache source. For source
					// 2 the entry is stored with only its mismatch flag.
					if (queryresultSource != 2)
					{
						getShowInfoFromCacheDb(cursor, db, curTime, showInfo);
					}
				}

				showInfo.mResultLangMissmatch = !findLangMatched;
				pkgMapRet.put(key, showInfo);

				if (fromHF)
				{
					resultArray.add(showInfo);
				}
			}
		}

		// Entries created from the high-frequency source have their mismatch flag cleared after
		// the loop.
		if (fromHF)
		{
			if (resultArray != null)
			{
				for (IKCacheCloudQuery.ShowInfo showInfo : resultArray)
				{
					showInfo.mResultLangMissmatch = false;
				}
			}
		}
	}

	/**
	 * A key without ':' is treated as a langquerycontext _id and replaced by its stored text. The
	 * text is then scanned for each language in order, and the two fields after the next ':' are
	 * parsed. Example: "en:3,5|fr:4,6" with ["fr","en"] gives ["4","6"]. parseShowInfoContent
	 * never returns null, so the first language followed by a ':' decides.
	 */
	private static String[] getLangNameDescArray(SQLiteDatabase db, String keyStr, String[] languagePara)
	{
		if (languagePara == null || languagePara.length == 0 || TextUtils.isEmpty(keyStr))
		{
			return null;
		}

		String sql = null;
		if (!keyStr.contains(":"))
		{
			sql = "select langnamedesc from langquerycontext where _id = ?;";
			Cursor cursor = null;
			try
			{
				cursor = db.rawQuery(sql, new String[] { keyStr });
				if (cursor != null)
				{
					if (cursor.moveToFirst())
					{
						keyStr = cursor.getString(0);
					}
				}
			} catch (SQLiteException e)
			{
				e.printStackTrace();
			} finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}

		if (TextUtils.isEmpty(keyStr))
			return null;

		String[] resultArray = null;
		do
		{
			for (String language : languagePara)
			{
				if (TextUtils.isEmpty(language))
				{
					continue;
				}

				int startLangIndex = keyStr.indexOf(language);
				if (startLangIndex == -1)
				{
					continue;
				}

				int endLangIndex = keyStr.indexOf(':', startLangIndex);
				if (endLangIndex == -1)
				{
					continue;
				}

				resultArray = parseShowInfoContent(keyStr, endLangIndex + 1, 2);
				if (resultArray != null)
				{
					break;
				}
			}
		} while (false);

		return resultArray;
	}

	/**
	 * Reads up to maxStringNum fields separated by ',' and stops at '|'. An empty field becomes
	 * "0", and unfilled slots stay null. Examples with max 2: "3,,7|x" gives ["3","0"]; "4,6"
	 * gives ["4","6"] through the tail step; "|x" gives ["0", null].
	 */
	private static String[] parseShowInfoContent(String content, int startIndex, int maxStringNum) {
		String[] resultArray = new String[maxStringNum];
		int stringIndex = 0;
		int endIndex = content.length();
		boolean exit = false;
		
		StringBuilder sb = new StringBuilder(10);
		for(int i=startIndex; i<endIndex && stringIndex<maxStringNum && !exit;i++){
			char ch = content.charAt(i);
			switch(ch){
				case ',':
				case '|':
				{
					if(sb.length() == 0){
						resultArray[stringIndex] = "0";
						++stringIndex;
					}else{
						resultArray[stringIndex] = sb.toString();
						sb.delete(0, sb.length());
						++stringIndex;
					}
					if(ch == '|'){
						exit = true;
					}
				}
				break;
				
				default:
				sb.append(ch);
			}
		}
		
		// Only needed when the text ran out without '|', so that the last field is kept.
		if(!exit && stringIndex < maxStringNum){
			if(sb.length() == 0){
				resultArray[stringIndex] = "0";
			}else{
				resultArray[stringIndex] = sb.toString();
			}
		}
		
		sb.delete(0, sb.length());
		
		return resultArray;
	}
	
	private void getShowInfoFromHFDb(String key, String keyDescStr, String[] languagePara, 
			SQLiteDatabase db, 
			IKCacheCloudQuery.ShowInfo obj)
	{
		// keyDescs[0] is a langqueryname id and keyDescs[1] a langquerydesc id. Each is looked up
		// only when it parses to a positive integer.
		String[] keyDescs = getLangNameDescArray(db, keyDescStr, languagePara);
		if (keyDescs == null || keyDescs.length == 0)
		{
			Log.e("KCacheLocalQuery", "KCacheLocalQuery.getShowInfoFromHFDb(langnamedescArray.length == 0)");
			return;
		}

		String sql = null;
		Cursor cursor = null;
		try
		{
			String nameId = keyDescs[0];
			if (!TextUtils.isEmpty(nameId) && Integer.valueOf(nameId.trim()) > 0)
			{
				sql = "select name from langqueryname where _id = ? ;";
				cursor = db.rawQuery(sql, new String[] { nameId });
				if (cursor != null && cursor.moveToFirst())
				{
					if (!cursor.isNull(0))
					{
						obj.mName = cursor.getString(0);
					}
				}
			}
		} catch (SQLiteException e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}

		Cursor paramCursor = null;
		try
		{
			String descId = keyDescs[1];
			if (!TextUtils.isEmpty(descId) && Integer.valueOf(descId.trim()) > 0)
			{
				sql = "select langqueryformatdesc.formatdesc,langquerydesc.params from langquerydesc left join langqueryformatdesc on langquerydesc.desc = langqueryformatdesc._id where langquerydesc._id = ? ;";
				cursor = db.rawQuery(sql, new String[] { descId });
				if (cursor != null)
				{
					if (cursor.moveToFirst() && 
							!cursor.isNull(0))
					{
						obj.mDescription = cursor.getString(0);

						String paramsText = null;
						if (!cursor.isNull(1))
						{
							paramsText = cursor.getString(1);
							if (!TextUtils.isEmpty(paramsText))
							{
								do
								{
									// paramsText is a comma list of langquerydescparam ids,
									// inserted into the IN clause as it stands.
									sql = "select param,_id from langquerydescparam where _id in ( " + paramsText + " );";
									paramCursor = db.rawQuery(sql, null);
									if (paramCursor == null)
									{
										break;
									}

									int count = paramCursor.getCount();
									if (count <= 0)
									{
										break;
									}

									HashMap<String, String> map = new HashMap<String, String>(count);
									while (paramCursor.moveToNext())
									{
										map.put(paramCursor.getInt(1) + "", paramCursor.getString(0));
									}

									int[] paramIdObjAry = new int[count];

									int paramIdIndex = 0;
									String intStr = null;
									StringBuilder sbParseInt = new StringBuilder(4);
									char ch;
									// Re-parses the id list in its written order, because the
									// query returns rows unordered. Spaces are skipped, and an
									// empty field becomes -1, which has no map entry.
									for (int i = 0; i < paramsText.length(); i++)
									{
										ch = paramsText.charAt(i);
										switch (ch)
										{
										case ' ':
											continue;
										case ',':
											intStr = sbParseInt.toString();
											if (sbParseInt.length() > 0)
											{
												paramIdObjAry[paramIdIndex] = Integer.parseInt(intStr);
												sbParseInt.delete(0, sbParseInt.length());
											} else
											{
												paramIdObjAry[paramIdIndex] = -1;
											}
											++paramIdIndex;
											break;

										default:
											sbParseInt.append(ch);
										}
									}

									if (sbParseInt.length() > 0)
									{
										intStr = sbParseInt.toString();
										paramIdObjAry[paramIdIndex] = Integer.parseInt(intStr);
									} else
									{
										paramIdObjAry[paramIdIndex] = -1;
									}

									ArrayList<String> findIdArray = new ArrayList<String>();
									for (int i = 0; i < paramIdObjAry.length; i++)
									{
										int paramId = paramIdObjAry[i];
										findIdArray.add(map.get(paramId + ""));
									}
									// Arguments are passed in the written id order. Example:
									// params "12,15", rows {12:A, 15:B}, format "%s in %s" gives
									// "A in B".
									obj.mDescription = String.format(obj.mDescription, findIdArray.toArray());
								} while (false);
							}
						}
					}
				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (paramCursor != null)
			{
				paramCursor.close();
			}
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * Reads name, description and time from columns 2 to 4 of the cache show-info query. The
	 * result kind passed is 3, so expiry uses mCacheLifeTime; a null or non-positive time leaves
	 * mResultExpired untouched.
	 */
	private void getShowInfoFromCacheDb(Cursor cursor, SQLiteDatabase db, 
			long curTime, IKCacheCloudQuery.ShowInfo obj)
	{
		if (!cursor.isNull(2))
		{
			obj.mName = cursor.getString(2);
		}
		if (!cursor.isNull(3))
		{
			obj.mDescription = cursor.getString(3);
		}
		if (!cursor.isNull(4))
		{
			long timeVar = cursor.getLong(4);
			if (timeVar > 0)
			{
				obj.mResultExpired = isResultExpired(curTime, timeVar, 3);
			}
		}
	}

	public void updateShowInfoCache(LinkedList<PkgQueryPathItem> pathObjList)
	{
		if (pathObjList == null || pathObjList.size() == 0)
		{
			return;
		}

		// A null or empty list is ignored. Otherwise the current mLanguage is handed to the
		// updater together with the items.
		mCacheProviderUpdate.updateShowInfoCache(pathObjList, mLanguage);
	}

	public boolean updatePkgCache(Collection<PkgQueryData> queryResultObjList)
	{
		if (queryResultObjList == null || queryResultObjList.size() == 0)
		{
			return false;
		}
		
		// Both updates run before the results are combined, so a failed package update does not
		// prevent the path update. The method returns true only if both report success; an empty
		// list returns false without calling either.
		boolean retPkgId = mCacheProviderUpdate.updatePkgCache(queryResultObjList);
		boolean retPathId = mCacheProviderUpdate.updatePathCache(queryResultObjList);

		return retPkgId && retPathId;
	}

}
