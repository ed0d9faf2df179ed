/*
 * Handed to onFinalLocation, exactly once for each search.
 */
package ks.cm.antivirus.antitheft.gcm;

/**
 * Why LocationProvider ended its search.
 */
public enum LocationReason {
	ACCURACY_REACHED,
	TIMEOUT,
	STOPPED
}
