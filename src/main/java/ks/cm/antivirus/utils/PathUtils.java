package ks.cm.antivirus.utils;

import java.io.File;

public class PathUtils {
    /** path with one trailing separator. */
    public static String addSlash(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
