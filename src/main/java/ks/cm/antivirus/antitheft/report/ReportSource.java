/*
 * value holds each source's number, 1 to 3, apart from the enum's ordinal.
 */
package ks.cm.antivirus.antitheft.report;

/**
 * Who locked the phone: the user on it, the anti-theft server, or an SMS command.
 */
public enum ReportSource {
	Local(1), Remote(2), SMS(3);

	public final int value;

	ReportSource(int value) {
		this.value = value;
	}
}
