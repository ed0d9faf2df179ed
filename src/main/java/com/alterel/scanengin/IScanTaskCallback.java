/*
 * A single method hands the receiver a message code, two ints and an object.
 */
package com.alterel.scanengin;

/**
 * Receives the messages a scan task posts while it runs; what and the arguments are the task's
 * own codes.
 */
public interface IScanTaskCallback {
    void callbackMessage(int what, int arg1, int arg2, Object obj);
}
