/*
 * Process-wide singleton that writes timestamped lines to rotating files under LOG_HOME through
 * java.util.logging, and echoes each line to a ProgressControl logger. The file logger is built
 * lazily by ensureEnvrionment on the first log call, with a file prefix and logger name chosen by
 * which process is running. The constructor registers a package-install receiver; when a CTS test
 * package is installed, it closes the file handlers and sets isCTSRunning, and from then on no
 * file logger is built again. dump is a separate helper that writes one string into one file.
 */
package com.alterel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.keniu.security.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import ks.cm.antivirus.main.AntivirusMainHelper;

public class OpLog {
    /**
     * Bytes per log file before FileHandler rotates to the next generation.
     */
    public static final int           MAX_LOG_SIZE        = 512000;
    /**
     * Number of rotating files kept for each process pattern.
     */
    public static final int           MAX_LOG_NUMS        = 3;
    /**
     * Left null when the base directory lookup throws, which turns off file logging for the life
     * of the class.
     */
    public static File                    LOG_HOME    = null;
    public static File                    LOG_SYSTEM_INFO     = null;
    public static SimpleDateFormat    LOG_TIME            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static final String CM_LOGGER_NAME_DEFAULT = "cm.log.default";
    private static final String CM_LOGGER_NAME_CRAP = "cm.log.crapro";
    private static final String CM_LOGGER_NAME_UIPRO = "cm.log.uipro";
    private static final String CM_LOGGER_NAME_SERP = "cm.log.servpro";
    private static final String CM_LOGGER_NAME_FLOP = "cm.log.floatpro";
    Context                  ctx;
    OpLogReceiver             mOpLogReceiver;
    /**
     * Written only by OpLogReceiver, under the instance lock; once true it is never reset.
     */
    boolean                   isCTSRunning = false;
    FileHandler                   mFileHandler        = null;
    /**
     * Built during class loading, so the application context must already be available when OpLog
     * is first touched.
     */
    private static OpLog      sInstance = new OpLog();

    Logger mLogger = null;

    boolean isOk = false;

    ProgressControl.Logger logger = new ProgressControl.Logger("OpLog");

    static {
        try {
            LOG_HOME = new File(com.keniu.security.StorageHelper.getBaseDir(), "logs");
            LOG_SYSTEM_INFO = new File(LOG_HOME, "system.info");
        } catch (Exception e) {
            e.printStackTrace();
            LOG_HOME = null;
            LOG_SYSTEM_INFO = null;
        }
    }

    private OpLog() {
        ctx = AppContextHolder.getInstance().getAppContext();
        registeReceiver();
    }

    private void registeReceiver() {
        // Guard so a single receiver is registered per instance.
        if (mOpLogReceiver == null) {
            mOpLogReceiver = new OpLogReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // ACTION_PACKAGE_ADDED intents carry a package: URI, so the filter only matches with
            // this data scheme.
            filter.addDataScheme("package");
            ctx.registerReceiver(mOpLogReceiver, filter);
        }
    }

    /**
     * 更新logger.
     */
    private synchronized void ensureEnvrionment() {
        // After a successful setup, or once CTS is seen, this returns at once; failed setups leave
        // mLogger null, so the next log call tries again.
        if (mLogger == null && !isCTSRunning) {
            try {
                if (LOG_HOME == null){
                    System.err.println("CM LOG");
                    return;
                }

                if (!OpLog.LOG_HOME.exists() && !OpLog.LOG_HOME.mkdirs()) {
                    System.err.println("CM LOG");
                    return;
                }

                OpLogFormatter formatter = new OpLogFormatter();

                // %g is the FileHandler generation, 0 to MAX_LOG_NUMS-1; the UI process, for
                // example, writes UIPro0.xlog to UIPro2.xlog. Processes matching no check below
                // keep this unprefixed pattern.
                String logFilePattern = "/%g.xlog";

                String loggerName = CM_LOGGER_NAME_DEFAULT;

                // each process writes to its own set of log files
                if (AntivirusMainHelper.isCrashProcess()) {
                    logFilePattern = "/CRAP%g.xlog";
                    loggerName = CM_LOGGER_NAME_CRAP;
                }
                else if (AntivirusMainHelper.isServiceProcess()) {
                    logFilePattern = "/SERP%g.xlog";
                    loggerName = CM_LOGGER_NAME_SERP;
                }
                else if (AntivirusMainHelper.isUiProcess()) {
                    logFilePattern = "/UIPro%g.xlog";
                    loggerName = CM_LOGGER_NAME_UIPRO;
                }

                // append is true, so a restarted process keeps writing the current file until it
                // reaches 512000 bytes.
                mFileHandler = new FileHandler(OpLog.LOG_HOME.getAbsolutePath() + logFilePattern, OpLog.MAX_LOG_SIZE,
                        OpLog.MAX_LOG_NUMS, true);
                mFileHandler.setLevel(Level.ALL);
                mFileHandler.setFormatter(formatter);

                // Logger.getLogger returns the shared logger of that name, which is why each
                // process uses a distinct name.
                mLogger = Logger.getLogger(loggerName);
                mLogger.addHandler(mFileHandler);
            } catch (Exception e) {
                mLogger = null;
                mFileHandler = null;
                throw new IllegalStateException("cm operation logger init faild!");
            }
        }
    }

    public static synchronized OpLog getInstance() {
        return sInstance;
    }

    public void dumpSysteminfo() {
    }

    /**
     * Example: logWithCTag("Scan", "done") logs "[Scan][C]/ done"; the U and D variants change
     * only the letter.
     */
    public static void logWithCTag(String aTag, String aLog){
        getInstance().log(String.format("[%s][C]/ %s", aTag, aLog));
    }

    public static void logWithUTag(String aTag, String aLog){
        getInstance().log(String.format("[%s][U]/ %s", aTag, aLog));
    }

    public static void logWithDTag(String aTag, String aLog) {
        getInstance().log(String.format("[%s][D]/ %s", aTag, aLog));
    }

    public static void logWithoutTag(String aTag, String aLog) {
        getInstance().log(String.format("[%s]/ %s", aTag, aLog));
    }

    public void log(String aLog) {
        // Nothing is logged at all, not even the echo, unless external storage is mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        try {
            if (logger != null) {
                logger.output(aLog);
            }

            // Runs after the echo, so a failed file setup still leaves the echo written.
            ensureEnvrionment();

            if (mLogger != null) {
                mLogger.info(aLog);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Overwrites aFile, creating missing parent directories first. It returns true once the write
     * succeeds, even if flush or close later fails, since those errors are only printed.
     */
    public static boolean dump(String aLog, File aFile){
        boolean lResult = false;

        File lFilePath = aFile.getParentFile();
        if (!lFilePath.exists()) {
            if (!lFilePath.mkdirs()) {
                return lResult;
            }
        }

        FileWriter lFileWriter = null;
        try {
            lFileWriter = new FileWriter(aFile);
            lFileWriter.write(aLog);
            lResult = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (lFileWriter != null){
                try {
                    lFileWriter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally{
                    try {
                        lFileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return lResult;
    }

    public static class OpLogFormatter extends SimpleFormatter {
        public OpLogFormatter(){

        }

        @Override
        public synchronized String format(LogRecord record) {
            // Writes "time : message" and a newline, dropping the level and logger name; the
            // shared LOG_TIME is used inside this synchronized method.
            return String.format("%s : %s\n", OpLog.LOG_TIME.format(record.getMillis()), record.getMessage());
        }
    }

    /**
     * Stops file logging once a CTS test package gets installed.
     */
    public static class OpLogReceiver extends BroadcastReceiver {
        final OpLog owner;

        public OpLogReceiver(OpLog parent) {
            owner = parent;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                String pkg = intent.getData().getSchemeSpecificPart();
                // Matches any package whose name contains the CTS prefix, or exactly the
                // device-setup package.
                if (pkg != null && (pkg.contains("com.android.cts") || pkg.equals("android.tests.devicesetup"))) {
                    // Under the owner's lock, so a logger that ensureEnvrionment is building is
                    // stored first and then closed here.
                    synchronized (owner) {
                        owner.isCTSRunning = true;
                        if (owner.mLogger != null) {
                            // Every attached handler is cast to FileHandler and closed, which
                            // releases the open log files.
                            Handler[] handlers = owner.mLogger.getHandlers();
                            for (Handler hlr : handlers) {
                                ((FileHandler)hlr).close();
                            }
                        }
                        // With mLogger null and isCTSRunning set, later log calls only reach the
                        // echo logger.
                        owner.mLogger = null;
                    }
                }
            }
        }
    }

}
