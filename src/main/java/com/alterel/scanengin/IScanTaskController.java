/*
 * Tasks poll checkStop or getStatus; observers join through addObserver and leave through
 * removeObserver with the id it returned.
 */
package com.alterel.scanengin;

/**
 * Lets a running task see whether it should stop. The status codes match cm_task_time's exit
 * types: 1 stopped by the user, 2 timed out.
 */
public interface IScanTaskController {
    int STATUS_RUNNING = 0;
    int STATUS_STOPPED = 1;
    int STATUS_TIMEOUT = 2;
    int STATUS_PAUSED = 3;

    boolean checkStop();

    int getStatus();

    int addObserver(ScanTaskControllerEvent observer);

    void removeObserver(int id);
}
