/*
 * Checks report records and a size recorder. Each record is filled through chained setters or
 * repeated adds, sent with report(), and read back as the newest row of its table from the
 * KInfocClient instance. ScanSizeRecorder keeps one size per type in static state, shared by every
 * recorder of that type until a clean resets it.
 */
package com.alterel.functionactivity.report;

import static org.junit.Assert.assertEquals;

import com.alterel.funcrecommend.ScanSizeRecorder;
import com.ijinshan.common.kinfoc.KInfocClient;

import ks.cm.antivirus.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ReportRecordsTest extends AppTestBase {
    /**
     * Returns the last row stored for the table, so at least one row must exist; an empty list
     * would make get(-1) throw.
     */
    static String lastRow(String table) {
        List<String> rows = KInfocClient.getInstance(RuntimeEnvironment.getApplication()).getReports(table);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void allSizeAndCleanRecordsReachTheAnalyticsClient() {
        new cm_junkstd_allsize().scansize(5000).cleansize(4000).iscompleted(true).sourcefrom(2).report();
        assertEquals("scansize=5000&cleansize=4000&havecleaned=false&iscompleted=true&onlybutton=0&root=0"
                + "&sourcefrom=2&type1=0", lastRow("cm_junkstd_allsize"));

        cm_junkstd_cleannew clean = new cm_junkstd_cleannew();
        // Sizes add up to 3000 + 2120 = 5120 bytes, which the row shows as cleansize=5 (5120 /
        // 1024).
        clean.junkcleansize(3000);
        clean.junkcleansize(2120);
        // Counts add up as well, 1 + 2 = 3, before any report is sent.
        clean.junkcleannum(1);
        clean.junkcleannum(2);
        assertEquals(3, clean.getcleannum());
        clean.report();
        // Everything from leftnum on is cut off, so only the fields up to cleannum are compared.
        assertEquals("type1=0&cleansize=5&leftsize=0&cleannum=3", lastRow("cm_junkstd_cleannew").replaceAll("&leftnum.*", ""));
    }

    @Test
    public void systemCacheSizeIsKeptUntilCleaned() {
        ScanSizeRecorder rec = new ScanSizeRecorder(ScanSizeRecorder.TYPE_SYSTEM_CACHE);
        rec.addSize(700);
        rec.addSize(300);
        // 700 + 300 = 1000 is kept for the type because the scan ended with true.
        rec.endScan(true);
        assertEquals(1000, ScanSizeRecorder.getSize(ScanSizeRecorder.TYPE_SYSTEM_CACHE));
        // A new recorder of the same type that ends with false and no sizes leaves the stored 1000
        // in place.
        new ScanSizeRecorder(ScanSizeRecorder.TYPE_SYSTEM_CACHE).endScan(false);
        assertEquals(1000, ScanSizeRecorder.getSize(ScanSizeRecorder.TYPE_SYSTEM_CACHE));
        ScanSizeRecorder.notifyCleaned(ScanSizeRecorder.TYPE_SYSTEM_CACHE);
        assertEquals(0, ScanSizeRecorder.getSize(ScanSizeRecorder.TYPE_SYSTEM_CACHE));
    }
}
