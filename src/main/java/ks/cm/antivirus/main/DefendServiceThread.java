/*
 * A thread that logs once, under its own thread name, whether DefendManager reports started, then
 * ends.
 */
package ks.cm.antivirus.main;

import com.ijinshan.common.log.DebugLog;

import ks.cm.antivirus.defend.DefendManager;

/**
 * The log thread started with the defend module: it logs whether the module runs.
 */
public class DefendServiceThread extends Thread {
	@Override
	public void run() {
		DebugLog.log(getName(), "defend started: " + DefendManager.getInstance().isStarted());
	}
}
