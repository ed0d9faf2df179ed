/*
 * Integration tests for the clean-cloud library against a local CleanCloudServer that answers from
 * a JSON data file and counts requests per path, so the assertions can tell network answers from
 * local ones. setUp resets the library's persistent filter state, starts the server and points the
 * HTTP poster at it through a system property; tearDown stops it. query() runs one package-name
 * query, keeps only the results delivered with complete set, and uninitialises the query object
 * before returning them. The tests cover cache lookups, false-positive filtering and its push
 * messages, the content provider, gating background updates on network state, the database path
 * fallback, and directory and residual lookups.
 */
package com.alterel.cleancloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.alterel.cleancloud.IKCacheCloudQuery.PkgQueryData;
import com.alterel.cleancloud.core.KCleanCloudFactroy;
import com.alterel.cleancloud.core.KCleanCloudPref;
import com.alterel.cleancloud.core.KCleanCloudSignManager;
import com.alterel.cleancloud.core.KCleanCloudUpdateManager;
import com.alterel.cleancloud.core.base.KHttpPoster;
import com.alterel.cleancloud.core.cache.KCacheDef;
import com.alterel.cleancloud.core.cache.KCacheLocalQuery;
import com.alterel.cleancloud.core.cache.KCacheQueryCacheDB;
import com.alterel.cleancloud.core.cache.PkgQueryInnerData;
import com.alterel.cleancloud.core.falseproc.IKFalseFilterManager;
import com.alterel.cleancloud.core.falseproc.KCacheCloudFalseProc;
import com.alterel.cleancloud.core.falseproc.KFalseDBHelper;
import com.alterel.cleancloud.core.falseproc.KFalseFilterFactory;
import com.alterel.cleancloud.core.util.KQueryMd5Util;
import com.alterel.cleancloud.server.CleanCloudServer;
import com.alterel.dao.BaseDAONull;
import com.alterel.provider.DatebaseProvider;
import com.ijinshan.common.kinfoc.KInfocClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ks.cm.antivirus.AppTestBase;
import ks.cm.antivirus.main.CleanCloudGlue;

import static org.robolectric.Shadows.shadowOf;

public class CleanCloudTest extends AppTestBase {
    CleanCloudServer server;

    @Before
    public void setUp() throws Exception {
        // The library keeps process-wide state; each test starts as a new install would.
        KCleanCloudSignManager.extractFile();
        // Both false-filter tables, cache and residual, are emptied and their connections closed,
        // so ids stored by one test cannot filter another's queries.
        for (KFalseDBHelper helper : new KFalseDBHelper[] { KFalseDBHelper.getCacheFalseDbHelper(), KFalseDBHelper.getResidualFalseDbHelper() }) {
            helper.myGetWritableDatabase().execSQL("delete from filter");
            helper.myClose();
        }
        // Port 0 is passed and the real address is read back through getUrl, so the property below
        // matches the running server.
        server = new CleanCloudServer(new File("stubs/com/alterel/cleancloud/server/server-data.json"), 0);
        server.start();
        // Set only after start, so the URL carries the port actually in use.
        System.setProperty(KHttpPoster.SERVER_SETTING, server.getUrl());
    }

    @After
    public void tearDown() {
        // Stopped after each test; the next setUp starts a new server with its own request counts.
        server.stop();
    }

    static PkgQueryData[] query(String... pkgs) {
        final List<PkgQueryData> done = new ArrayList<PkgQueryData>();
        IKCacheCloudQuery query = KCleanCloudFactroy.createCacheCloudQuery();
        query.queryByPkgName(Arrays.asList(pkgs), new IKCacheCloudQuery.IPkgQueryCallback() {
            // Batches that arrive with complete false are ignored; only the final delivery is
            // kept, in its iteration order, which the tests index into.
            public void onGetQueryResult(int id, Collection<PkgQueryData> results, boolean complete) {
                if (complete) {
                    done.addAll(results);
                }
            }
        });
        // Released before returning, so each call builds and tears down its own query object and
        // callers get a plain array.
        query.unInitialize();
        return done.toArray(new PkgQueryData[0]);
    }

    @Test
    public void queryAnswersFromShippedDbNetworkAndNotFoundThenFromCache() {
        PkgQueryData[] r = query("com.example.hfapp", "com.example.netapp", "com.example.unknown");
        // First round: the two known packages come back with different sources and ids, the
        // unknown one with result 1, and the whole batch costs exactly one /cps request.
        assertEquals(2, r[0].mResultSource);
        assertEquals(3, r[0].mResult.mQueryResult);
        assertEquals(1001, r[0].mResult.mPkgId);
        assertEquals(1, r[1].mResultSource);
        assertEquals(2001, r[1].mResult.mPkgId);
        assertEquals(1, r[2].mResult.mQueryResult);
        assertEquals(1, server.getRequestCount("/cps"));

        // The same query again: the two packages from the network come back with source 3 and
        // unchanged results, and the request count stays at 1, so both the found and the not-found
        // answers came without the network.
        r = query("com.example.hfapp", "com.example.netapp", "com.example.unknown");
        assertEquals(3, r[1].mResultSource);
        assertEquals(3, r[1].mResult.mQueryResult);
        assertEquals(3, r[2].mResultSource);
        assertEquals(1, r[2].mResult.mQueryResult);
        assertEquals(1, server.getRequestCount("/cps"));
    }

    @Test
    public void pullStoresOnlyLocalFalseIdsAndQuerySkipsThem() {
        // Before any pull, the package is answered with source 2, like the first package in the
        // previous test.
        assertEquals(2, query("com.example.falseapp")[0].mResultSource);
        // The pull must succeed and leave exactly id 1002 in the local cache table for category 1.
        assertTrue(KFalseFilterFactory.getFalseFilterManagerInstance().pullAllDataToDoFalseProc());
        assertArrayEquals(new int[] { 1002 }, KFalseDBHelper.getCacheFalseDbHelper().getLocalFalseCacheDataByCategory(1));
        // With 1002 filtered out, the same package is answered with source 1 and a different
        // package id, 2002.
        PkgQueryData r = query("com.example.falseapp")[0];
        assertEquals(1, r.mResultSource);
        assertEquals(2002, r.mResult.mPkgId);
    }

    @Test
    public void cachePushWithNoQueryDbFailsWithoutCrash() {
        // This glue offers no external storage directory, unlike cacheDbFallsBackToBackupPath, so
        // the cache database has nowhere else to open.
        KCleanCloudManager.setCleanCloudGlue(new CleanCloudGlue() {
            public String getDataDirectory() { return app.getCacheDir().getPath(); }
            public String getExternalStorageDirectory() { return null; }
        });
        // Creating a directory beneath the database path turns that path into a directory, so the
        // database cannot be opened there.
        new File(app.getDatabasePath(KCacheDef.PKGCACHE_CACHE_DBNAME), "blocked").mkdirs();
        // A well-formed push must then return false instead of throwing, and store nothing for
        // category 1.
        assertFalse(KFalseFilterFactory.getFalseFilterManagerInstance().handleFalseProcPushMsg("{\"v\":1,\"1\":{\"d\":5,\"i\":[1001]}}", "7"));
        assertNull(KFalseDBHelper.getCacheFalseDbHelper().getLocalFalseCacheDataByCategory(1));
    }

    @Test
    public void pushWithoutVersionIsDropped() {
        IKFalseFilterManager manager = KFalseFilterFactory.getFalseFilterManagerInstance();
        query("com.example.hfapp");
        // Without the "v" field the message is refused and category 1 gets no filter data; the
        // same body with "v":1 is then accepted and makes 1001 filtered.
        assertFalse(manager.handleFalseProcPushMsg("{\"1\":{\"d\":5,\"i\":[1001]}}", "7"));
        assertNull(manager.getFalseDataByCategory(1));
        manager.handleFalseProcPushMsg("{\"v\":1,\"1\":{\"d\":5,\"i\":[1001]}}", "7");
        assertTrue(manager.getFalseDataByCategory(1).filter(1001));
    }

    @Test
    public void providerServesCommonTablesAndRefusesBadUri() {
        // The notes table is created directly in the common database so the provider has a table
        // to serve.
        BaseDAONull.getWriteableDatabase(app).execSQL("create table if not exists notes (_id integer primary key, text text)");
        DatebaseProvider provider = Robolectric.setupContentProvider(DatebaseProvider.class, DatebaseProvider.BASE_AUTH);
        ContentValues values = new ContentValues();
        values.put("text", "hello");
        Uri uri = Uri.parse(DatebaseProvider.COMMON_CONTENT_URI + "/notes");
        // The insert is expected to return the table URI itself, not a row URI.
        assertEquals(uri, provider.insert(uri, values));
        Cursor c = provider.query(uri, new String[] { "text" }, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("hello", c.getString(0));
        c.close();
        // The same table name under the TIMEWALL base gives null instead of an exception.
        assertNull(provider.query(Uri.parse(DatebaseProvider.TIMEWALL_CONTENT_URI + "/notes"), null, null, null, null));
        values = new ContentValues();
        values.put("name", "pkgquery");
        values.put("version", "9");
        // A version written through this provider path for the cache database is read back by
        // KCacheCloudFalseProc: the string "9" comes back as 9.
        uri = Uri.parse("content://" + DatebaseProvider.BASE_AUTH + "/cm_cleancloud/pkgcache_cache/data_versions");
        assertEquals(uri, provider.insert(uri, values));
        assertEquals(9, new KCacheCloudFalseProc(app, new CleanCloudGlue()).getCacheLibVersionData().version);
        // A URI with no table name gives null.
        assertNull(provider.insert(Uri.parse(DatebaseProvider.COMMON_CONTENT_URI), values));
    }

    @Test
    public void backgroundUpdateDoesNotRunWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // INTERNET is granted so that only the network state decides whether the update runs.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the call makes no /cfcl request and the last-run time stays 0;
        // once Wi-Fi is connected the same call makes one request and records a positive time.
        KCleanCloudUpdateManager.getInstance().doFalseProcess(false);
        assertEquals(0, server.getRequestCount("/cfcl"));
        assertEquals(0, KCleanCloudPref.getInstanse().getLastDoFalseTime());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        KCleanCloudUpdateManager.getInstance().doFalseProcess(false);
        assertEquals(1, server.getRequestCount("/cfcl"));
        assertTrue(KCleanCloudPref.getInstanse().getLastDoFalseTime() > 0);
    }

    @Test
    public void localMatchCountIgnoresMissingLibrary() {
        // This query stores the package's answer in the cache, as the repeat round in the first
        // test shows.
        query("com.example.netapp");
        // Only the data directory is overridden; the local query must still succeed and give
        // source 3, the same source as the repeat query in the first test.
        KCleanCloudGlue noLibrary = new CleanCloudGlue() {
            public String getDataDirectory() { return app.getCacheDir().getPath(); }
        };
        PkgQueryData data = new PkgQueryData();
        PkgQueryInnerData inner = new PkgQueryInnerData();
        // Local lookups are keyed by the MD5 of the package name, so the entry is built with the
        // library's own MD5 helper.
        inner.mPkgNameMd5 = KQueryMd5Util.getMd5String(KQueryMd5Util.getMd5Digest(), "com.example.netapp");
        data.mInnerData = inner;
        assertTrue(new KCacheLocalQuery(app, noLibrary).query(Arrays.asList(data), 1, null, null));
        assertEquals(3, data.mResultSource);
    }

    @Test
    public void cacheDbFallsBackToBackupPath() {
        final File external = app.getExternalCacheDir();
        KCleanCloudGlue glue = new CleanCloudGlue() {
            public String getExternalStorageDirectory() { return external.getPath(); }
        };
        // The internal path is blocked as in cachePushWithNoQueryDbFailsWithoutCrash, but here an
        // external directory is given, so the database must open at
        // cm_cleancloud/desc/pkgcache_cache.db under it.
        new File(app.getDatabasePath(KCacheDef.PKGCACHE_CACHE_DBNAME), "blocked").mkdirs();
        KCacheQueryCacheDB db = new KCacheQueryCacheDB(app, glue, KCacheDef.PKGCACHE_CACHE_DBNAME);
        assertEquals(new File(external, "cm_cleancloud/desc/pkgcache_cache.db").getPath(), db.getDatabase().getPath());
    }

    @Test
    public void dirInfoGivesEveryMatchingLibraryPath() {
        IKCacheCloudQuery query = KCleanCloudFactroy.createCacheCloudQuery();
        // Each library entry that matches a prefix of the path is returned, shortest first:
        // hfapp/cache with id 5001, then hfapp/cache/thumbs with 5002.
        IKCacheCloudQuery.PkgQueryPathItem[] items = query.localQueryDirInfo("hfapp/cache/thumbs", false, true);
        assertEquals(2, items.length);
        assertEquals("5001 hfapp/cache", items[0].mSignId + " " + items[0].mPath);
        assertEquals("5002 hfapp/cache/thumbs", items[1].mSignId + " " + items[1].mPath);
    }

    @Test
    public void dirInfoWithPrivacyAlsoGivesTopDirectory() {
        ContentValues values = new ContentValues();
        values.put("pathid", 7001);
        // Path entries are stored as the MD5 of the path, so this row is keyed by the hash of
        // "newapp".
        values.put("path", KQueryMd5Util.getMd5String(KQueryMd5Util.getMd5Digest(), "newapp"));
        // The row goes into the cache database, not the shipped library, and the lookup for
        // newapp/cache must list its top directory newapp first.
        new KCacheQueryCacheDB(app, new CleanCloudGlue(), KCacheDef.PKGCACHE_CACHE_DBNAME).getDatabase().insert("pathquery", null, values);
        IKCacheCloudQuery.PkgQueryPathItem[] items = KCleanCloudFactroy.createCacheCloudQuery().localQueryDirInfo("newapp/cache", false, true);
        assertEquals("7001 newapp", items[0].mSignId + " " + items[0].mPath);
    }

    @Test
    public void residualQueryFindsLeftoverFolderAndCountsItOnce() {
        // Reports are counted before and after, so reports left by earlier tests do not affect the
        // result.
        List<String> reports = KInfocClient.getInstance(app).getReports("cm_cleancloud_query");
        int before = reports.size();
        IKResidualCloudQuery query = KCleanCloudFactroy.createResidualCloudQuery();
        List<IKResidualCloudQuery.DirQueryData> r = new ArrayList<IKResidualCloudQuery.DirQueryData>(
                query.localQueryDirInfo(Arrays.asList("oldapp", "nothing")));
        // oldapp is found as directory 3101 with its package not installed; "nothing" gets result
        // 1, as the unknown package did in the first test.
        assertEquals(3, r.get(0).mResult.mQueryResult);
        assertEquals(3101, r.get(0).mResult.mDirId);
        assertFalse(r.get(0).mResult.mPkgInstalled);
        assertEquals(1, r.get(1).mResult.mQueryResult);
        // After two queries there must be exactly one new report, describing the first: two names
        // queried and one found.
        query.localQueryDirInfo(Arrays.asList("oldapp"));
        reports = KInfocClient.getInstance(app).getReports("cm_cleancloud_query");
        assertEquals(before + 1, reports.size());
        assertTrue(reports.get(before).contains("query_count=2&found_count=1"));
    }
}
