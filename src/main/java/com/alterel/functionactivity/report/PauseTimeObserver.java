/*
 * Adds pause durations into the shared cm_task_time's mAllPauseTime. pause(0) opens a pause that
 * is timed here and closed by resume. A nonzero argument is taken as a pause already measured by
 * the engine and is added at once.
 */
package com.alterel.functionactivity.report;

import android.os.SystemClock;

import com.alterel.scanengin.IScanTaskControllerObserver;

/**
 * 注册到ScanEngine的TaskController上，用来统计扫描过程中的总暂停时间。
 */
class PauseTimeObserver implements IScanTaskControllerObserver {

    /** 记录扫描过程中的时间 */
    final cm_task_time taskTime;

    /** 最近一次暂停的准确时间 */
    private long pauseStartTime;

    PauseTimeObserver(cm_task_time time) {
        this.taskTime = time;
        pauseStartTime = 0L;
    }

    @Override
    public void reset() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void timeout() {
    }

    @Override
    public void pause(long timeFromBegin) {
        if (0L == timeFromBegin) { //记录暂停开始的时间，恢复时按与此时间的差值累计暂停时长
            pauseStartTime = SystemClock.uptimeMillis();
        } else {   // 加上引擎统计的暂停时间
            taskTime.mAllPauseTime += timeFromBegin;
        }
    }

    @Override
    public void resume() {
        // A zero pauseStartTime means no timed pause is open, so a repeated resume adds nothing.
        // For example, pause(0) at uptime 5000 and resume at 7500 adds 2500 ms.
        if (0L != pauseStartTime) {
            taskTime.mAllPauseTime += SystemClock.uptimeMillis() - pauseStartTime;
            pauseStartTime = 0L;
        }
    }

}
