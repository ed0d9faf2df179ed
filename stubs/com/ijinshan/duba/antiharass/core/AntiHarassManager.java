/*
 * Plain stand-in for the maker's anti-harassment (call and SMS blocking) engine, which is not
 * published: init only marks it set up.
 */
package com.ijinshan.duba.antiharass.core;

public class AntiHarassManager {
    private static final AntiHarassManager sInstance = new AntiHarassManager();

    private boolean mInited;

    public static AntiHarassManager getInstance() {
        return sInstance;
    }

    public void init() {
        mInited = true;
    }
}
