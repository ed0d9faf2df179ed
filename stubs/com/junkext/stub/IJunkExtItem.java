/*
 * Replacement for the junk-extension plugin's item contract: type 1 is one path, type 2 a list of
 * files.
 */
package com.junkext.stub;

import java.util.List;

public interface IJunkExtItem {
    int getType();

    String getPath();

    List<String> getPathList();

    String getName();

    String getPackageName();
}
