/*
 * A class with an empty default, so observers override only onStatusUpdated.
 */
package com.alterel.scanengin;

/**
 * Told of each status change of an IScanTaskController it is added to.
 */
public class ScanTaskControllerEvent {
    public void onStatusUpdated(int oldStatus, int newStatus) {
    }
}
