package com.ijinshan.common.log;

import android.util.Log;

/**
 * Stand-in for the maker's debug logger (its library is not published): writes to android.util.Log.
 */
public class DebugLog {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
