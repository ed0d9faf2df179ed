/*
 * A FilenameFilter that judges entries by name only, ignoring the dir argument.
 */
package com.alterel.common;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts the "cpu0", "cpu1", ... entries of /sys/devices/system/cpu.
 */
class CpuDirFilter implements FilenameFilter {
    /**
     * matches() needs the whole name to fit, so cpufreq or cpu12a are rejected.
     */
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File dir, String name) {
        return CPU.matcher(name).matches();
    }
}
