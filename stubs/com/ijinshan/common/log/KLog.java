package com.ijinshan.common.log;

import android.util.Log;

/**
 * Stand-in for the maker's logger of report code (its library is not published): writes to android.util.Log.
 */
public class KLog {

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
