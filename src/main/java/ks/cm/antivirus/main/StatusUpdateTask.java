/*
 * A Runnable that only writes one log line with the current process name and its two flags; it
 * changes no state, so running it repeatedly has no other effect.
 */
package ks.cm.antivirus.main;

import com.ijinshan.common.log.DebugLog;

/**
 * Runs on the Krcmd thread once a process has started: notes which kind of process it is.
 */
public class StatusUpdateTask implements Runnable {
	private final MobileDubaApplication app;
	private final boolean bService;
	private final boolean bDaemon;

	public StatusUpdateTask(MobileDubaApplication app, boolean bService, boolean bDaemon) {
		this.app = app;
		this.bService = bService;
		this.bDaemon = bDaemon;
	}

	@Override
	public void run() {
		DebugLog.log("StatusUpdateTask", app.currentProcessName() + " main=" + bService + " daemon=" + bDaemon);
	}
}
