package ks.cm.antivirus.main;

/**
 * Called under the AppSession lock, when the session count leaves zero or returns to zero.
 */
public interface AppSession$SessionListener {
		void onSessionEnd();
		void onSessionStart();
	}
