/*
 * Times one scan task and collects its counts for a report named "cm_task_time". After reset,
 * start records the scan type, registers a pause observer on the controller and notes the start
 * uptime. foundFirst records the delay to the first find once, and the add methods total found and
 * finished counts and sizes under a shared lock. end stores the elapsed time and the exit type,
 * then unregisters the observer. The observer keeps mAllPauseTime so both delays leave out paused
 * periods, and onPreReport logs the main fields before reporting.
 */
package com.alterel.functionactivity.report;

import android.os.SystemClock;

import com.alterel.scanengin.IScanTaskController;
import com.alterel.scanengin.ScanTaskControllerEvent;
import com.alterel.util.OpLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 举例任务执行结果
 */
public class cm_task_time extends BaseTracer {
    /**
     * Exit types written to etype by end; when the controller reports a stop, end stores the
     * controller's status here instead, so status values share this field.
     */
    public static final byte CM_TASK_TIME_ETYPE_NORMAL = 0;// 算法正常退出
    public static final byte CM_TASK_TIME_ETYPE_CANCEL = 1;// 用户取消
    public static final byte CM_TASK_TIME_ETYPE_TIMEOUT = 2;// 超时取消

    /**
     * Scan types passed to start as nType and stored as stype.
     */
    public static final byte CM_TASK_TIME_STYPE_UNKNOWN = 0;// 未知类型
    public static final byte CM_TASK_TIME_STYPE_SYSCACHE = 1;// 系统缓存
    public static final byte CM_TASK_TIME_STYPE_SDCACHE = 2;// App(SD)缓存

    public static final byte CM_TASK_TIME_STYPE_APK = 8;// APP 安装包

    public static final byte CM_TASK_TIME_STYPE_PHOTO = 9;// 无用照片
    public static final byte CM_TASK_TIME_STYPE_CALC_OTHER_SIZE = 10;// 其他
    public static final byte CM_TASK_TIME_STYPE_TEMP_FILE = 11;// 临时缓存文件
    public static final byte CM_TASK_TIME_STYPE_LOG_FILE = 12;// 日志文件
    public static final byte CM_TASK_TIME_STYPE_STD_TEMP_TYPE = 13;// 垃圾临时文件
    public static final byte CM_TASK_TIME_STYPE_OBSOLETE_THUMB = 14;//废弃缩略图
    public static final byte CM_TASK_TIME_STYPE_DEX_EXT = 15;//dex
    public static final byte CM_TASK_TIME_STYPE_DEX_EXT_ADV = 16;//高级dex
    public static final byte CM_TASK_TIME_STYPE_AUDIO = 17;//无用音屏

    public static final byte CM_TASK_TIME_STYPE_RUB_TOTAL = 18;// 扫描卡1 上次扫描
    public static final byte CM_TASK_TIME_STYPE_RUB_SD1_CLOUD = 19;// 扫描卡1
    public static final byte CM_TASK_TIME_STYPE_RUB_SD2_CLOUD = 20;// 扫描卡2
    public static final byte CM_TASK_TIME_STYPE_RUB_ADV = 3;// 残留扫描
    public static final byte CM_TASK_TIME_STYPE_RUB_ALO = 4;// 全量扫描
    public static final byte CM_TASK_TIME_STYPE_RUB_TEMP_TYPE = 5;// 文件型垃圾
    public static final byte CM_TASK_TIME_STYPE_RUB_EMPTY = 6;// 空文件夹
    public static final byte CM_TASK_TIME_STYPE_RUB_BIG = 7;// 大数据扫描

    /**
     * Scan sources passed to user.
     */
    public static final byte CM_TASK_TIME_USER_UNKNOWN = 0;// 未知操作
    public static final byte CM_TASK_TIME_USER_JUNKSTD = 1;// 垃圾folder刷新点击
    public static final byte CM_TASK_TIME_USER_JUNKADV = 2;// 高级扫描folder刷新点击
    public static final byte CM_TASK_TIME_USER_PC_CALL = 3;// pc call
    public static final byte CM_TASK_TIME_USER_ONEKEY = 4; // one key
    public static final byte CM_TASK_TIME_USER_SYS_STORAGEINSUFFICIENT = 5; // 系统存储不足

    /**
     * 是否是当天的第一次启动扫描
     */
    public cm_task_time first(boolean firstTask) {
        set("first", firstTask ? 1 : 0);
        return this;
    }

    /**
     * 扫描来源
     */
    public cm_task_time user(int usertype) {
        set("user", usertype);
        return this;
    }

    /**
     * 扫描类型 {@link #CM_TASK_TIME_STYPE_UNKNOWN}...
     */
    private cm_task_time stype(int stype) {
        set("stype", stype);
        return this;
    }

    /**
     * 退出类型 {@link #CM_TASK_TIME_ETYPE_NORMAL}...
     */
    private cm_task_time etype(int etype) {
        set("etype", etype);
        return this;
    }

    /**
     * 从开始扫描到扫描到第一条垃圾的时间ms
     */
    private cm_task_time ftime(int ftime) {
        set("ftime", ftime);
        return this;
    }

    /**
     * 扫描时间 ms
     */
    private cm_task_time stime(int stime) {
        set("stime", stime);
        return this;
    }

    /**
     * 发现个数
     */
    private cm_task_time fonum(int fonumber) {
        set("fonum", fonumber);
        return this;
    }

    /**
     * 完成个数
     */
    private cm_task_time finum(int fnumber) {
        set("finum", fnumber);
        return this;
    }

    /**
     * 垃圾大小 byte
     */
    private cm_task_time size(long usize) {
        set("size", usize);
        return this;
    }

    /**
     * Lock shared by the add methods and the ftime write in foundFirst, so updates to these fields
     * from several threads are serialized.
     */
    private Object mMutex = new Object();

    public cm_task_time addFonum(int nNum) {
        synchronized (mMutex) {
            acc("fonum", nNum);
        }
        return this;
    }

    public cm_task_time addFinum(int nNum) {
        synchronized (mMutex) {
            acc("finum", nNum);
        }
        return this;
    }

    public cm_task_time addSize(long usize) {
        synchronized (mMutex) {
            acc("size", usize);
        }
        return this;
    }

    public cm_task_time() {
        super("cm_task_time");
    }

    @Override
    public void reset() {
        first(false);
        user(CM_TASK_TIME_USER_UNKNOWN);
        stype(CM_TASK_TIME_STYPE_UNKNOWN);
        etype(CM_TASK_TIME_ETYPE_NORMAL);

        ftime(0);
        stime(0);
        fonum(0);
        finum(0);

        size(0L);

        // A fresh flag re-arms foundFirst so the next scan can record its own first-find delay.
        mFoundFirst = new AtomicBoolean(false);

        mStartTime = 0L;
        mAllPauseTime = 0L;

        // Drops the controller; -1 is the observer id held until start registers an observer.
        mCtrl = null;
        mObserverID = -1;
    }

    @Override
    protected void onPreReport() {
        long s = getAsLong("stype", 0L);
        long f = getAsLong("first", 0L);
        long t = getAsLong("stime", 0L);
        // etype falls back to -1, unlike the others, so the log shows -1 rather than the normal
        // exit value 0 when etype is unset.
        long e = getAsLong("etype", -1L);
        long u = getAsLong("user", 0L);
        OpLog.logWithoutTag("taskTime", "s=" + s + "&f=" + f + "&t=" + t + "&e=" + e + "&u=" + u);
    }

    private IScanTaskController mCtrl;
    private int mObserverID;

    private long mStartTime;
    long mAllPauseTime;

    private AtomicBoolean mFoundFirst;

    // 暂停期间的时间不计入扫描耗时
    static class PauseTimeObserver extends ScanTaskControllerEvent {
        /**
         * Weak so the registered observer does not keep the tracer alive; once it is collected,
         * status updates are ignored.
         */
        WeakReference<cm_task_time> mOriRef = null;

        public PauseTimeObserver(cm_task_time tracer) {
            mOriRef = new WeakReference<cm_task_time>(tracer);
        }

        @Override
        public void onStatusUpdated(int oldStatus, int newStatus) {
            cm_task_time tracer = null;
            if (mOriRef != null) {
                tracer = mOriRef.get();
            }

            if (tracer == null) {
                return;
            }
            // Entering a pause subtracts the current uptime and leaving it adds the later one, so
            // each completed pause adds its length: paused at 1000 and resumed at 1500 gives -1000
            // + 1500 = 500 ms.
            if (newStatus == IScanTaskController.STATUS_PAUSED) {
                tracer.mAllPauseTime -= SystemClock.uptimeMillis();
            }

            if (oldStatus == IScanTaskController.STATUS_PAUSED) {
                tracer.mAllPauseTime += SystemClock.uptimeMillis();
            }

        }

    }

    /** 开始右边计时器，通常在扫描开始的时候调用 */
    public void start(int nType, IScanTaskController obj) {
        mCtrl = obj;
        stype(nType);
        if (mCtrl != null) {
            // The id is kept so end can remove this observer.
            mObserverID = mCtrl.addObserver(new PauseTimeObserver(this));
        }

        mStartTime = SystemClock.uptimeMillis();
    }

    /**
     * 第一个被创建的, 最好在主线程里， 否则可能要锁
     */
    public void foundFirst() {
        if (mFoundFirst == null) {
            return;
        }

        // Only the call that wins the flag records ftime; later calls return at once.
        if (!mFoundFirst.compareAndSet(false, true)) {
            return;
        }

        long total = SystemClock.uptimeMillis() - mStartTime;

        // Pause time is taken off the elapsed time, floored at zero: started at 10000, first find
        // at 13000 with 500 ms paused gives 2500 ms.
        if (total >= mAllPauseTime) {
            total = total - mAllPauseTime;
        } else {
            total = 0L;
        }

        // Capped so the int cast cannot wrap.
        if (total > Integer.MAX_VALUE) {
            total = Integer.MAX_VALUE;
        }

        synchronized (mMutex) {
            ftime((int) total);
        }
    }

    /** 结束计时器 */
    public void end() {
        long total = SystemClock.uptimeMillis() - mStartTime;
        if (total >= mAllPauseTime) {
            total = total - mAllPauseTime;
        } else {
            total = 0L;
        }

        if (total > Integer.MAX_VALUE) {
            total = Integer.MAX_VALUE;
        }

        // When the controller reports a stop, its status is stored as the exit type; otherwise the
        // run counts as a normal exit.
        if (mCtrl != null && mCtrl.checkStop()) {
            etype(mCtrl.getStatus());
        } else {
            etype(cm_task_time.CM_TASK_TIME_ETYPE_NORMAL);
        }

        if (mCtrl != null) {
            // Unregisters with the id from start, so end should follow start with the same
            // controller.
            mCtrl.removeObserver(mObserverID);
        }

        stime((int) total);
    }
}
