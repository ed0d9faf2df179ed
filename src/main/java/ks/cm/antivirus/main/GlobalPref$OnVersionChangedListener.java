package ks.cm.antivirus.main;

/**
 * Told by GlobalPref.checkVersion how the installed version code differs from the stored one.
 */
public interface GlobalPref$OnVersionChangedListener {
	void onInstall();

	void onUpdate(int oldVersion, int newVersion);

	void onDowngrade();
}
