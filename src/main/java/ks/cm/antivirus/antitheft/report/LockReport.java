/*
 * Plain public fields with no checks. source and lockType hold the value numbers of ReportSource
 * and ReportType, e.g. 3 for SMS and 2 for Code.
 */
package ks.cm.antivirus.antitheft.report;

/**
 * One anti-theft lock event for the server: what happened (action), whether it succeeded
 * (result 1 or 0), when (seconds since the epoch), who locked (ReportSource) and how (ReportType).
 */
public class LockReport {
	public int action;
	public int result;
	public int time;
	public int source;
	public int lockType;
}
