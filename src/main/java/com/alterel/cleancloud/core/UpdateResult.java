/*
 * Outcome of one update attempt; the scheduler reads it to choose the next delay.
 */
package com.alterel.cleancloud.core;

class UpdateResult {
    boolean done;
    boolean allowed;
    boolean immediate;
    long delayTime;
}
