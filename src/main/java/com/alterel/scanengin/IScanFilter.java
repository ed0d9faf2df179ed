/*
 * Decides per path, returning a boolean, whether a scan filters that path.
 */
package com.alterel.scanengin;

public interface IScanFilter {
    boolean isFilter(String path);
}
