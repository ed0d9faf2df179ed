/*
 * Keeps the last duration per clean task in an EnumMap; the map is protected, so subclasses can
 * read it when they build a report.
 */
package com.alterel.junkcleandata;

import java.util.EnumMap;
import java.util.Map;

/**
 * The base of the clean statistics: how long each clean task took.
 */
public abstract class JunkReport {
    public enum EnumCleanTask {
        PROC_STD
    }

    public enum FileType {
        IMAGE, AUDIO, VIDEO, OTHER
    }

    protected final Map<EnumCleanTask, Long> mTimeRecordMap = new EnumMap<EnumCleanTask, Long>(EnumCleanTask.class);

    /** Records how long a clean task took, in ms. */
    public void recordTime(EnumCleanTask task, long ms) {
        // A second record for the same task replaces the first.
        mTimeRecordMap.put(task, ms);
    }
}
