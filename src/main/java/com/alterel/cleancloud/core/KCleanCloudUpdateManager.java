/*
 * Schedules a periodic background pull of false-process data on its own handler thread and
 * decides, for each run, whether to execute it, defer it or retry it. start() posts a
 * BackgroundUpdateTask after a randomized delay of 5 to 10 minutes. Each run calls
 * doBackgroundUpdate, which gets an UpdateResult from doFalseProcess and reposts the same task
 * with a delay chosen from that result. doFalseProcess compares the stored last-run time with a
 * randomized threshold, picks a network level from the elapsed time, and checks both the
 * connection and the glue's network permission before calling the filter manager. mFirstTask and
 * mCurrentRetryCnt are shared by foreground and background calls.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.os.Handler;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.NetworkChangeNotifierAutoDetect;
import com.alterel.cleancloud.core.base.OwnThreadHandler;
import com.alterel.cleancloud.core.falseproc.KFalseFilterFactory;

import java.util.Random;

public class KCleanCloudUpdateManager {
    /**
     * Periods in milliseconds: 4 h, 7 h, 2 days and 3 days, plus a 4 h cap on the random extra
     * added to the Wi-Fi interval; the largest value is 259,200,000, which still fits in an int.
     */
    static final int DOFALSE_TASK_INTERVAL_FOREGROUND = 4*60*60*1000;
    static final int DOFALSE_TASK_INTERVAL_WIFI = 7*60*60*1000;
    static final int DOFALSE_TASK_INTERVAL_3G = 2*24*60*60*1000;
    static final int DOFALSE_TASK_INTERVAL_2G = 3*24*60*60*1000;
    static final int DOFALSE_TASK_INTERVAL_RETRY = 1*4*1000;// 四秒重试
    static final int DOFALSE_TASK_RANDOM_TIME = 4*60*60*1000;

    /**
     * Levels are ordered by how poor a connection they accept: WIFI needs Wi-Fi, 3G rejects 2G and
     * no connection, and 2G accepts any connection.
     */
    static final int DOFALSE_LEVEL_NONE = 0;
    static final int DOFALSE_LEVEL_WIFI = 1;
    static final int DOFALSE_LEVEL_3G = 2;
    static final int DOFALSE_LEVEL_2G = 3;

    static final int UPDATE_DALAY_TIME_WHEN_NETWORKCHANGE = 60*1000;

    public static final int DEFAULT_FIRST_UPDATE_DELAY_TIME = 5*60*1000;
    private static KCleanCloudUpdateManager sRef = null;

    /**
     * Seeded with the clock at class load; random() serializes access by locking this instance.
     */
    private static Random sRandom = new Random(System.currentTimeMillis());

    /**
     * Lazily builds the single instance from the application context; synchronized so that
     * concurrent first calls create only one.
     */
    public static synchronized KCleanCloudUpdateManager getInstance() {
        if (null == sRef) {
            sRef = new KCleanCloudUpdateManager(AppGlobalData.getApplicationContext());
        }
        return sRef;
    }

    public static double random() {
        synchronized (sRandom) {
            return sRandom.nextDouble();
        }
    }

    Context mContext;
    /**
     * Only the first doFalseProcess call, foreground or background, may defer the run based on the
     * stored last-run time; every later call goes to the immediate path.
     */
    boolean mFirstTask = true;
    OwnThreadHandler mUpdateHandler = new OwnThreadHandler("CCUpdate");
    BackgroundUpdateTask mBackgroundUpdateTask = new BackgroundUpdateTask(this);
    NetworkChangeNotifierAutoDetect mNetworkChangeNotifier;

    static final int ONE_HOUR_TIMEMILLIS = 1*60*60*1000;// 1小时
    static final int MAX_RETRY_COUNT = 2;
    /**
     * Level of the last attempt that failed or was refused; it is reset to NONE on success or
     * deferral.
     */
    int mCurrentDoFalseTaskLevel;
    /**
     * Counts consecutive immediate attempts that did not succeed, including runs refused by the
     * network checks; doBackgroundUpdate uses it to choose a 4 second retry or the long wait.
     */
    int mCurrentRetryCnt;

    private KCleanCloudUpdateManager(Context ctx) {
        mContext = ctx;
        mNetworkChangeNotifier = new NetworkChangeNotifierAutoDetect(null, ctx);
    }

    /**
     * Returns 5 minutes plus a random share of another 5; e.g. random() = 0.5 gives 300000 +
     * 150000 = 450000 ms.
     */
    private long getBackgroundUpdateDelayTime() {
        final long delayTime = DEFAULT_FIRST_UPDATE_DELAY_TIME + (int)(DEFAULT_FIRST_UPDATE_DELAY_TIME*random());
        return delayTime;
    }

    /**
     * Returns 7 hours plus up to 4 hours of jitter, so between 25,200,000 and just under
     * 39,600,000 ms; each call draws a new value.
     */
    private long getDoFalseTaskIntervalWifi() {
        final long interval = DOFALSE_TASK_INTERVAL_WIFI + (int)(DOFALSE_TASK_RANDOM_TIME*random());
        return interval;
    }

    public void start() {
        final long delayTime = getBackgroundUpdateDelayTime();
        startBackgroundUpdate(delayTime);
    }

    public void startBackgroundUpdate(long delayTime) {
        scheduleBackgroundUpdateTask(delayTime);
    }

    public void stop() {
        mNetworkChangeNotifier.unregisterReceiver();
        mUpdateHandler.quit();
    }

    /**
     * Calls start() on the owned thread every time a run is scheduled, not just the first time,
     * then posts the one shared task instance on its handler.
     */
    private void scheduleBackgroundUpdateTask(long delayTime) {
        mUpdateHandler.start();
        final Handler handler = mUpdateHandler.getHandler();
        handler.postDelayed(mBackgroundUpdateTask, delayTime);
    }

    /**
     * Removes every pending post of the shared task, so a run never leaves an extra queued copy,
     * such as one left by a second start() call.
     */
    private void cancelBackgroundUpdateTask() {
        final Handler handler = mUpdateHandler.getHandler();
        handler.removeCallbacks(mBackgroundUpdateTask);
    }

    /**
     * Runs one background attempt, clears any queued copy of the task, then reposts it. After
     * success or deferral it uses result.delayTime; after a network refusal it uses a fresh Wi-Fi
     * interval and listens for connection changes. Example: failure counts 1 and 2 bring 4 second
     * retries, while the third straight failure waits the long interval.
     */
    public void doBackgroundUpdate() {
        UpdateResult result = doUpdate(false);
        cancelBackgroundUpdateTask();
        if (result.done) {
            mNetworkChangeNotifier.unregisterReceiver();
            scheduleBackgroundUpdateTask(result.delayTime);
        } else {
            if (!result.allowed) {
                mNetworkChangeNotifier.registerReceiver();
                scheduleBackgroundUpdateTask(getDoFalseTaskIntervalWifi());
            } else {
                // A failed run is retried soon, up to MAX_RETRY_COUNT times before the long wait.
                scheduleBackgroundUpdateTask(mCurrentRetryCnt <= MAX_RETRY_COUNT ? DOFALSE_TASK_INTERVAL_RETRY : getDoFalseTaskIntervalWifi());
            }
        }
    }

    /**
     * Runs an attempt for a user action with a halved threshold and any connection allowed;
     * nothing is rescheduled, but mFirstTask and the counters are still updated.
     */
    public UpdateResult doForegroundUpdate() {
        return doFalseProcess(true);
    }

    private UpdateResult doUpdate(boolean foreground) {
        return doFalseProcess(foreground);
    }

    public UpdateResult doFalseProcess(boolean foreground) {
        boolean doFalseProcessResult = false;
        UpdateResult rt = new UpdateResult();
        rt.delayTime = getDoFalseTaskIntervalWifi();
        final KCleanCloudPref ccp = KCleanCloudPref.getInstanse();
        final long lastDoFalseTime = ccp.getLastDoFalseTime();
        final long currentTime = System.currentTimeMillis();
        // Foreground callers wait only half of a randomized interval; e.g. a draw of 8 h gives a 4
        // h threshold.
        final long doFalseThreshold = foreground? (getDoFalseTaskIntervalWifi()/2) : getDoFalseTaskIntervalWifi();
        boolean doFalseImmediate = true;
        long idealDoFalseDelayTime = 0;
        long left = 0;
        // 时间的计算逻辑
        // 1、如果是第一次任务，检查一下当前和上次执行的时间差是否超过阈值，超过就立即执行，没有就计算剩余的延迟时间
        // 2、第二次以后，不再推迟，直接执行
        if (mFirstTask) {
            mFirstTask = false;
            // If the stored time is not in the past, left stays 0 and the run happens immediately.
            if (currentTime > lastDoFalseTime) {
                left = currentTime - lastDoFalseTime;
                if (left > doFalseThreshold) {
                    doFalseImmediate = true;
                } else {
                    // Example: with a background threshold of 8 h and the last run 3 h ago, left =
                    // 3 h, so the run is deferred by 5 h.
                    idealDoFalseDelayTime = doFalseThreshold - left;
                    doFalseImmediate = false;
                }
            }
        } else {
            if (currentTime > lastDoFalseTime) {
                left = currentTime - lastDoFalseTime;
            }
            idealDoFalseDelayTime = getDoFalseTaskIntervalWifi();
        }

        // A deferral is reported as done, so doBackgroundUpdate unregisters the receiver and
        // reposts the task after idealDoFalseDelayTime.
        if (!doFalseImmediate) {
            rt.done = true;
            rt.immediate = true;
            rt.delayTime = idealDoFalseDelayTime;
            mCurrentDoFalseTaskLevel = DOFALSE_LEVEL_NONE;
            mCurrentRetryCnt = 0;
        } else {
            // Example: a background call 2.5 days after the last run gets the 3G level, which is
            // allowed on any connection except none or 2G.
            final int currentLevel = getDoFalseTaskLevel(foreground, left);
            final int currentNetworkType = mNetworkChangeNotifier.getCurrentConnectionType();
            boolean allowDoFalse = isAllowDoFalse(currentNetworkType, currentLevel);
            if (allowDoFalse) {
                doFalseProcessResult = realDoFalseProcess();
            } else {
                doFalseProcessResult = false;
            }
            rt.done = doFalseProcessResult;
            rt.immediate = false;
            rt.allowed = allowDoFalse;
            if (doFalseProcessResult) {
                mCurrentDoFalseTaskLevel = DOFALSE_LEVEL_NONE;
                mCurrentRetryCnt = 0;
                final long executeTime = System.currentTimeMillis();
                // Stores the completion time that a later first call compares against.
                ccp.setLastDoFalseTime(executeTime);
                rt.delayTime = getDoFalseTaskIntervalWifi();
            } else {
                mCurrentDoFalseTaskLevel = currentLevel;
                mCurrentRetryCnt++;
            }
        }
        return rt;
    }

    /**
     * Foreground calls always get the most permissive level; background calls move from WIFI to 3G
     * after more than 2 days, and to 2G after more than 3 days.
     */
    int getDoFalseTaskLevel(boolean foreground, long diff) {
        if (foreground) {// 我是user
            return DOFALSE_LEVEL_2G;
        } else {
            if (diff > DOFALSE_TASK_INTERVAL_2G) {
                return DOFALSE_LEVEL_2G;
            } else {
                if (diff > DOFALSE_TASK_INTERVAL_3G) {
                    return DOFALSE_LEVEL_3G;
                } else {
                    return DOFALSE_LEVEL_WIFI;
                }
            }
        }
    }

    /**
     * The glue's network permission is checked first and overrides every level; after that, each
     * level admits only the connection types its constant describes.
     */
    boolean isAllowDoFalse(int networkType, int level) {
        final KCleanCloudGlue glue = KCleanCloudFactroy.getCleanCloudGlue();
        boolean flowAllowed = glue.isAllowAccessNetwork();
        if (!flowAllowed) {
            return false;
        }
        if (level == DOFALSE_LEVEL_2G) {
            return networkType != NetworkChangeNotifierAutoDetect.CONNECTION_NONE;
        } else if (level == DOFALSE_LEVEL_3G) {
            return (networkType != NetworkChangeNotifierAutoDetect.CONNECTION_NONE &&
                            networkType != NetworkChangeNotifierAutoDetect.CONNECTION_2G);
        } else if (level == DOFALSE_LEVEL_WIFI) {
            return (networkType != NetworkChangeNotifierAutoDetect.CONNECTION_NONE &&
                    networkType == NetworkChangeNotifierAutoDetect.CONNECTION_WIFI);
        }

        // DOFALSE_LEVEL_NONE and unknown levels never allow a run.
        return false;
    }

    /**
     * The filter manager's boolean becomes rt.done and decides between resetting the counters and
     * retrying.
     */
    public boolean realDoFalseProcess() {
        return KFalseFilterFactory.getFalseFilterManagerInstance().pullAllDataToDoFalseProc();
    }

}
