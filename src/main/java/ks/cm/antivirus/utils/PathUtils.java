/*
 * Small path-string helpers; neither throws for a path where nothing exists.
 */
package ks.cm.antivirus.utils;

import java.io.File;

public class PathUtils {
    /** path with one trailing separator. */
    public static String addSlash(String path) {
        // Example: "/a/b" becomes "/a/b/", and "/a/b/" comes back unchanged; a null path throws.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** The file at path, or null when path is null or nothing is there. */
    public static File getExistingFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }
}
