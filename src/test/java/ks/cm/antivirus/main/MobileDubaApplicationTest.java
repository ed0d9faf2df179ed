/*
 * Exercises the application class: a start-up that stops at a checksum check, version-upgrade
 * handling in GlobalPref, the data directory name for each process, and locale handling on a
 * configuration change. Tests set the process name through AntivirusMainHelper. forgetProcessName
 * resets it to empty after each test, so no name carries over to the next one.
 */
package ks.cm.antivirus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

import ks.cm.antivirus.AppTestBase;
import ks.cm.antivirus.common.utils.CommonUtils;
import ks.cm.antivirus.language.LanguageChangeTask;

import org.junit.After;
import org.junit.Test;

public class MobileDubaApplicationTest extends AppTestBase {

	@After
	public void forgetProcessName() {
		AntivirusMainHelper.setProcessName("");
	}

	@Test
	public void startAsTheHostDoesExitsAtTheChecksumCheck() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// A process name ending in :crash lets isCrashProcess afterwards prove that start-up never
		// reset the name.
		AntivirusMainHelper.setProcessName("before:crash");
		Integer status = createTrappingExit();
		assertEquals(Integer.valueOf(-1), status);
		// nothing after the check ran: the process name and the crash handler are as before
		assertTrue(AntivirusMainHelper.isCrashProcess());
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void versionChangeFrom20000000RunsOnUpdate() {
		SharedPreferences prefs = app.getSharedPreferences("global_pref", Context.MODE_PRIVATE);
		// Seeds an older install: version code 20000000, data version 1, a ready upgrade pack and
		// a scan time. checkVersion must see the change and call app as the listener, which raises
		// the data version and clears the other two entries.
		prefs.edit().putInt("version_code", 20000000).putInt("data_version", 1)
				.putBoolean("upgrade_pack_ready", true).putLong("scan_antivirus_time", 1234L).commit();
		GlobalPref.getInstance().setOnVersionChangedListener(app);
		GlobalPref.getInstance().checkVersion(app);

		assertEquals(30512345, prefs.getInt("version_code", 0));
		assertEquals(2, GlobalPref.getInstance().getDataVersion());
		assertFalse(prefs.getBoolean("upgrade_pack_ready", true));
		assertFalse(prefs.contains("scan_antivirus_time"));
	}

	@Test
	public void dataDirectoryNameHasTheSuffixOfItsProcess() {
		String pkg = "com.alterel.locatefamily";
		// Each pair is a process name followed by the expected directory name; only the :crash
		// process falls back to the bare package name.
		String[][] cases = { { pkg, pkg }, { pkg + ":daemon", pkg + ":daemon" },
				{ pkg + ":worker", pkg + ":worker" }, { pkg + ":remote", pkg + ":remote" },
				{ pkg + ":crash", pkg } };
		for (String[] c : cases) {
			AntivirusMainHelper.setProcessName(c[0]);
			assertEquals(c[1], app.getDataDirectoryName());
		}
	}

	@Test
	public void systemLocaleChangeAppliesOnlyWhileFollowingTheSystem() {
		Configuration changed = new Configuration(app.getResources().getConfiguration());
		changed.locale = Locale.FRANCE;
		// With zh-TW saved, the app records FRANCE as the system locale but keeps zh_TW in its
		// resources.
		CommonUtils.saveLocaleConfig(new LanguageChangeTask(app, "zh", "TW"));
		app.onConfigurationChanged(changed);
		assertEquals(Locale.FRANCE, app.getLocale());
		assertEquals(new Locale("zh", "TW"), app.getResources().getConfiguration().locale);

		// With the default pair saved, the same configuration change now reaches the resources.
		CommonUtils.saveLocaleConfig(new LanguageChangeTask(app, "language_default", "country_default"));
		app.onConfigurationChanged(changed);
		assertEquals(Locale.FRANCE, app.getResources().getConfiguration().locale);
	}
}
