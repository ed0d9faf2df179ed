package ks.cm.antivirus.antitheft.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the anti-theft server's report upload (the server commands phones and is not
 * rebuilt). Nothing leaves the phone: each submitted report is recorded in {@link #sent}.
 */
public class ReportManager {
	private static final ReportManager instance = new ReportManager();
	public static final List<LockReport> sent = new ArrayList<LockReport>();

	public static ReportManager getInstance() {
		return instance;
	}

	public synchronized void submit(LockReport report) {
		sent.add(report);
	}
}
