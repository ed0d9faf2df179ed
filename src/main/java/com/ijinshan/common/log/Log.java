/*
 * Static helper that forwards each debug call, with its tag, to android.util.Log.d.
 */
package com.ijinshan.common.log;

/**
 * The app's log: messages go to the system log; a null message is logged as "null".
 */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}
}
