/*
 * Contract for the single call the remote data service exposes to bound callers.
 */
package ks.cm.antivirus.remotedata;

import android.os.RemoteException;

/**
 * What the app's remote data service does for its callers.
 */
public interface IRemoteData {
	void updateLockCode(String code) throws RemoteException;
}
