/*
 * A worker thread named by AsynTaskBase.TAG that keeps pulling items from its task until the task
 * is stopped or the wait gives up.
 */
package com.alterel.util;

/** 后台任务线程: runs the queued items of its AsynTaskBase in order and waits while none is queued. */
class TaskRunner extends Thread {
    private final AsynTaskBase mTask;

    TaskRunner(AsynTaskBase task) {
        super(AsynTaskBase.TAG);
        mTask = task;
    }

    @Override
    public void run() {
        while (!mTask.isUserStopped()) {
            AsynTaskBase.TaskItem item = mTask.popupData();
            if (item != null) {
                mTask.runTask(item);
            } else if (!mTask._wait()) {
                break;
            }
        }
        // Back to the first state, so the next addItem starts a new runner.
        mTask.setRunningState(0);
    }
}
