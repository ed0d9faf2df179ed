/*
 * Uses one shared instance. report writes each event as the FindLog debug line "report <table>:
 * <data>" and keeps no record of it.
 */
package ks.cm.antivirus.find.friends.report;

import ks.cm.antivirus.find.friends.FindLog;

/**
 * Hands find-family events to the report backend. The backend cannot be had here, so the stand-in
 * writes each event to the find-family log and sends nothing.
 */
public class FindReporter {
    private static final FindReporter sInstance = new FindReporter();

    public static FindReporter getInstance() {
        return sInstance;
    }

    public void report(FindReportItem item) {
        FindLog.getInstance().debug("report " + item.getTable() + ": " + item.getData());
    }
}
