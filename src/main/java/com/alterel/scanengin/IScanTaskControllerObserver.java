/*
 * Callbacks for a controller's reset, stop, timeout, pause with elapsed time, and resume.
 */
package com.alterel.scanengin;

public interface IScanTaskControllerObserver {
    void reset();

    void stop();

    void timeout();

    void pause(long timeFromBegin);

    void resume();
}
