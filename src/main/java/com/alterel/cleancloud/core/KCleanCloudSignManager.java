/*
 * Prepares the bundled high-frequency cache and residual databases in the background. startPrepare
 * submits the ExtractFileTask to a one-thread executor, at most once per instance, and
 * waitForComplete blocks on that task's Future. The static extractFile deletes a fixed list of
 * older database files on a new install. It then builds each high-frequency database from a raw
 * SQL resource, unless its file already exists. Each build writes to a .tmp file and renames it to
 * the final path only after every statement has run and the database is closed.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.CleanCloudDataPathUtil;
import com.alterel.cleancloud.core.cache.KCacheDef;
import com.alterel.cleancloud.core.residual.KResidualDef;
import com.alterel.locatefamily.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KCleanCloudSignManager {
    private static final String[] DELETE_FILE_LIST_IN_DATABASES = new String[] {
            "pkgquery_hf.db", "residual_cache.db",
            "pkgcache_hf.db", "pkgcache_showinfo_hf.db", "appinfo_hf.db",
            "pkgquery_hf.db.tmp-journal",
            "pkgcache_hf.db.tmp-journal",
            "pkgcache_showinfo_hf.db.tmp-journal" };
    
    private static KCleanCloudSignManager sRef = null;
    
    /**
     * 线程池：单线程执行
     */
    private ThreadPoolExecutor mExtractExecutor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    
    /**
     * Created once with this manager and reused; asyncExtractFile submits it only while no Future
     * exists.
     */
    private ExtractFileTask mExtractFileTask = new ExtractFileTask(this);
    
    /**
     * Set once by asyncExtractFile and never cleared, so later startPrepare calls do not run the
     * task again.
     */
    private volatile Future<?> mExtractFileTaskFuture = null;
    
    /**
     * Synchronized, so concurrent first calls still create a single shared instance.
     */
    public static synchronized KCleanCloudSignManager getInstance() {
        if (sRef == null) {
            sRef = new KCleanCloudSignManager();
        }
        return sRef;
    }
    
    public void startPrepare() {
        asyncExtractFile();
    }
    
    /**
     * Returns at once if startPrepare was never called; otherwise it blocks until the task ends.
     * An interruption or task failure is printed, not rethrown, so returning does not prove the
     * files were built.
     */
    public void waitForComplete() {
        Future<?> future = null;
        synchronized (this) {
            future = mExtractFileTaskFuture;
        }
        
        if (future != null) {
            try {
                future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } 
        }
    }
    
    private void asyncExtractFile() {
        synchronized (this) {
            if (mExtractFileTaskFuture == null) {
                mExtractFileTaskFuture = mExtractExecutor.submit(mExtractFileTask);
            }
        }
    }
    
    /**
     * Returns false only for a null context, and true otherwise, whether or not each delete
     * succeeded. Empty names are skipped. getDatabasePath resolves each name inside the app's
     * databases directory.
     */
    static boolean deleteFilesInDatabsesDir(final Context context, final String [] filenames) {
        boolean ok = true;
        
        if (context == null) {
            ok = false;
        } else {
            if (filenames == null || filenames.length == 0) {
                ok = true;
            } else {      
                for (int i = 0; i < filenames.length; i++) {
                    final String filename = filenames[i];
                    if (!TextUtils.isEmpty(filename)) {
                        File file = context.getDatabasePath(filename);                        
                        if (file.exists()) {
                            file.delete();
                        }                       
                    }
                }                
            }
        }
        
        return ok;        
    }
    
    public static void extractFile() {
        final Context context = AppGlobalData.getApplicationContext();
        KCleanCloudPref cleanCloudPref = KCleanCloudPref.getInstanse();
        // On a new install, leftover files from DELETE_FILE_LIST_IN_DATABASES are removed before
        // the high-frequency databases are built.
        boolean bIsNewInstall = cleanCloudPref.isNewInstall();
        if (bIsNewInstall) {
            deleteFilesInDatabsesDir(context, DELETE_FILE_LIST_IN_DATABASES);
        }
        final KCleanCloudGlue glue = KCleanCloudFactroy.getCleanCloudGlue();
        // Each database name comes from the glue, so the target file follows the current glue
        // configuration.
        extractHighFreqDb(context, glue, KCacheDef.getHighFregDbName(glue), R.raw.cleancloud_pkgcache_hf);
        extractHighFreqDb(context, glue, KResidualDef.getHighFregDbName(glue), R.raw.cleancloud_residual_hf);
    }

    /**
     * Builds a shipped high-frequency library from its SQL resource, once: into a temporary file
     * that is renamed when complete.
     */
    static void extractHighFreqDb(Context context, KCleanCloudGlue glue, String dbName, int sqlResId) {
        // A null path leaves nowhere to build. An existing file means an earlier build already
        // completed, because only finished builds are renamed to this path.
        final String path = CleanCloudDataPathUtil.getOwnDataFile(glue, context, dbName);
        if (path == null || new File(path).exists()) {
            return;
        }
        final File tmp = new File(path + ".tmp");
        // Removes a .tmp left by an interrupted earlier attempt, so the SQL runs against an empty
        // database.
        tmp.delete();
        tmp.getParentFile().mkdirs();
        try {
            InputStream in = context.getResources().openRawResource(sqlResId);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, so the loop stops on any count that is not above
            // zero.
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            in.close();
            String sql = bytes.toString("UTF-8");
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
            try {
                // Strips whole-line -- comments, then splits on every semicolon. For example,
                // "CREATE TABLE t(a);\n-- x\nINSERT INTO t VALUES(1);" yields two statements and a
                // blank tail, which is skipped. Because the split is plain text, the resource must
                // not hold semicolons inside literals or trigger bodies.
                for (String statement : sql.replaceAll("(?m)^--.*$", "").split(";")) {
                    if (statement.trim().length() > 0) {
                        db.execSQL(statement);
                    }
                }
            } finally {
                // Closed before the rename, so the file is complete on disk when it moves to its
                // final name.
                db.close();
            }
            tmp.renameTo(new File(path));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On a read or SQL failure, the partial .tmp is removed and nothing exists at path, so
            // the next run tries the build again.
            tmp.delete();
        }
    }

}
