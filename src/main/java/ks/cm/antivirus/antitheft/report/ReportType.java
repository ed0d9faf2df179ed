/*
 * value holds each way's number, 1 or 2, apart from the ordinal.
 */
package ks.cm.antivirus.antitheft.report;

/**
 * How the phone is unlocked: by a drawn pattern or by a code.
 */
public enum ReportType {
	Pattern(1), Code(2);

	public final int value;

	ReportType(int value) {
		this.value = value;
	}
}
