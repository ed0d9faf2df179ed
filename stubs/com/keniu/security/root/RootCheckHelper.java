/*
 * Replacement for the maker's root helper: finds a su binary and runs mv and rm through it.
 * Where there is no su (as here), hasRoot() is false and nothing is run.
 */
package com.keniu.security.root;

import java.io.File;

public class RootCheckHelper {
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };
    private static final RootCheckHelper sInstance = new RootCheckHelper();

    public static RootCheckHelper getInstance() {
        return sInstance;
    }

    public boolean hasRoot() {
        return findSu() != null;
    }

    public boolean moveFile(String src, String dst, boolean isFile) {
        return runAsRoot("mv -f " + quote(src) + " " + quote(dst));
    }

    public boolean deleteFile(String path) {
        return runAsRoot("rm -rf " + quote(path));
    }

    private static String findSu() {
        for (String p : SU_PATHS) {
            if (new File(p).canExecute()) {
                return p;
            }
        }
        return null;
    }

    private static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }

    private static boolean runAsRoot(String cmd) {
        String su = findSu();
        if (su == null) {
            return false;
        }
        try {
            return new ProcessBuilder(su, "-c", cmd).start().waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
