/*
 * One shared instance is created eagerly; getInstance always returns it, and addCleanedSize
 * ignores its argument.
 */
package com.alterel.common;

/**
 * Where the cleaners report the bytes they cleaned; nothing reads a total, so none is kept.
 */
public class CleanedInfo {
    private static final CleanedInfo sInstance = new CleanedInfo();

    public static CleanedInfo getInstance() {
        return sInstance;
    }

    public void addCleanedSize(long size) {
    }
}
