/*
 * Sets up each process of the app differently. The constructor registers with KCleanCloudManager
 * and KrcmdEnv. onCreate then checks a package checksum, resolves the process name and branches:
 * the main process initialises PicksMob, the defend service and version tracking, while the daemon
 * process starts KInfoc, clean-cloud background updates and AntiHarassManager. As the version
 * listener it receives onInstall, onUpdate and onDowngrade to keep the stored data version
 * current. It also caches the configured locale and chooses a data directory name for each process
 * type.
 */
package ks.cm.antivirus.main;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Process;
import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudManager;
import com.ijinshan.common.kinfoc.KInfocClient;
import com.ijinshan.common.kinfoc.KInfocUtil;
import com.ijinshan.duba.antiharass.core.AntiHarassManager;
import com.ijinshan.krcmd.env.KrcmdEnv;
import com.ijinshan.krcmd.thread.KrcmdThread;
import com.ijinshan.common.log.DebugLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.CustomImageDownloader;
import com.picksinit.AppType;
import com.picksinit.PicksMob;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import ks.cm.antivirus.common.utils.CommonUtils;
import ks.cm.antivirus.defend.DefendManager;
import ks.cm.antivirus.language.LanguageChangeTask;
import ks.cm.antivirus.utils.PackageUtils;

public class MobileDubaApplication extends Application implements
		GlobalPref.OnVersionChangedListener {
	private static MobileDubaApplication instance;
	public static String expectedChecksum = "10001010";
	public static boolean enabled = false;

	private static CleanCloudGlue cleanCloudGlue = new CleanCloudGlue();

	/**
	 * Runs before onCreate and sets instance first, so getInstance works from the earliest setup
	 * calls.
	 */
	public MobileDubaApplication() {
		instance = this;
		KCleanCloudManager.setApplicationContext(this);
		KCleanCloudManager.setCleanCloudGlue(cleanCloudGlue);

		KrcmdEnv.init(this);
	}

	private String processName = "";

	private final int dataVersion = 2;

	public Locale getLocale() {
		return (locale == null ? getResources().getConfiguration().locale
				: locale);
	}

	public static MobileDubaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		startTime = System.currentTimeMillis();

		// exit when the package checksum does not match the expected value
		long sum = PackageUtils
				.getChecksum(getApplicationContext());
		// expectedChecksum is parsed as a long and compared with the package checksum; on a
		// mismatch the process exits before any other setup.
		if (Long.valueOf(expectedChecksum).longValue() != sum) {
			System.exit(-1);
			return;
		}

		// The name is handed to AntivirusMainHelper before any of its process checks below are
		// made.
		processName = currentProcessName();
		AntivirusMainHelper.setProcessName(processName);
		MyCrashHandler.getInstance().init(this);

		CommonUtils.applyUserLocale();

		if (!AntivirusMainHelper.isMainProcess()) {
			KInfocClient.init();
		}

		if (AntivirusMainHelper.isMainProcess()) {
			// 设置主进程优先级别
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
			// Exceptions from PicksMob here, and from AntiHarassManager below, are caught and
			// printed, so the rest of startup still runs.
			try {
				PicksMob.getInstance().init(getInstance().getApplicationContext(), AppType.PhoneSecurity, CommonUtils.getChannelId(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			GlobalPref.getInstance().onMainProcessStart();
			startDefendService();
		} else if (AntivirusMainHelper.isDaemonProcess()) {
			KInfocUtil.init(getInstance().getApplicationContext());
			KCleanCloudManager.startBackgroundUpdate();
			KInfocClient client = KInfocClient.getInstance(this);
			client.setProductId(14L);
			client.start();

			try {
				AntiHarassManager.getInstance().init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The listener is set before checkVersion, so this object is registered when the version
		// comparison runs.
		if (AntivirusMainHelper.isMainProcess()) {
			GlobalPref.getInstance().setOnVersionChangedListener(this);
			GlobalPref.getInstance().checkVersion(this);
		}
		postStatusUpdate(AntivirusMainHelper.isMainProcess(),
				AntivirusMainHelper.isDaemonProcess());
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.imageDownloader(new CustomImageDownloader(this));
		// LIFO makes the image loader handle the most recently queued request first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}

	private void postStatusUpdate(final boolean bService, final boolean bDaemon) {
		KrcmdThread.handler.post(new StatusUpdateTask(this, bService, bDaemon));
	}

	public String currentProcessName() {
		File file = new File("/proc/self/cmdline");

		// Prefers /proc/self/cmdline and falls back to the manifest's process name when that file
		// is missing or is a directory.
		return (file.exists() && !file.isDirectory()) ? currentProcessName(file)
				: getApplicationInfo().processName;
	}

	private String currentProcessName(File file) {
		String name = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(
					file)));
			// cmdline separates arguments with NUL characters and has no newline, so readLine
			// returns the content and trim drops trailing NULs, which fall below the space
			// character; an empty read or any exception falls back to the manifest name.
			name = in.readLine();
			if (!TextUtils.isEmpty(name)) {
				name = name.trim();
			} else {
				name = getApplicationInfo().processName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			name = getApplicationInfo().processName;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception xe) {
					xe.printStackTrace();
				}
			}
		}
		return name;
	}

	// true for a system app that has not been updated
	public boolean isNonUpdatedSystemApp() {
		int applicationFlag = MobileDubaApplication.getInstance()
				.getApplicationInfo().flags;
		// Flag cases: FLAG_SYSTEM together with FLAG_UPDATED_SYSTEM_APP gives false, FLAG_SYSTEM
		// alone gives true, and without FLAG_SYSTEM the result is false.
		return ((applicationFlag & ApplicationInfo.FLAG_SYSTEM) != 0)
				&& ((applicationFlag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) ? false
				: (applicationFlag & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	public boolean isMainProcess() {
		return AntivirusMainHelper.isMainProcess();
	}

	public boolean isDaemonProcess() {
		return AntivirusMainHelper.isDaemonProcess();
	}

	private long startTime = 0;

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Name of the data directory for the current process type.
	 */
	public String getDataDirectoryName() {
        String dataDirectoryName = null;
        
        // The daemon check comes first; worker and remote processes also get their own suffix, and
        // a process matching no type shares the main process's name.
        if (AntivirusMainHelper.isDaemonProcess()) {
            dataDirectoryName = PackageUtils.getPackageDirName() + AntivirusMainHelper.daemonProcessSuffix;
        } else if (AntivirusMainHelper.isMainProcess()) {
            dataDirectoryName = PackageUtils.getPackageDirName();
        } else if (AntivirusMainHelper.isWorkerProcess()) {
            dataDirectoryName = PackageUtils.getPackageDirName() + AntivirusMainHelper.workerProcessSuffix;
        } else if (AntivirusMainHelper.isRemoteProcess()) {
            dataDirectoryName = PackageUtils.getPackageDirName() + AntivirusMainHelper.remoteProcessSuffix;
        } else {
            dataDirectoryName = PackageUtils.getPackageDirName();
        }
        
        return dataDirectoryName;
	}

	@Override
	public void onInstall() {
		// A fresh install records the current data version, 2, which onUpdate later compares
		// against.
		GlobalPref.getInstance().setDataVersion(dataVersion);
	}

	@Override
	public void onUpdate(int oldVersion, int newVersion) {
		DebugLog.log("onUpdate", String.format("%s:%s", oldVersion, newVersion));
		// Versions are split by integer division: old 20140000 and new 30150123 give upgrade packs
		// 2014 and 3015 and an old major of 2, so both branches below run when the stored data
		// version is below 2.
		int newUpgradePack = newVersion / 10000;
		int oldUpgradePack = oldVersion / 10000;
		int old_version_major = oldVersion / 10000000;

		// only when the stored data version is lower than the current one
		if ((newUpgradePack > oldUpgradePack) && (dataVersion > GlobalPref.getInstance().getDataVersion())) {
			GlobalPref.getInstance().setDataVersion(dataVersion);
			GlobalPref.getInstance().setUpgradePackReady(false);

		}
		// upgrading from a version below 3.x: clear the stored scan time
		if (old_version_major < 3) {
			DebugLog.log("onUpdate", "clearScanAntivirusTime");
			GlobalPref.getInstance().clearScanAntivirusTime();
		}

		GlobalPref.getInstance().setLanguageSwitchState(false);
	}

	@Override
	public void onDowngrade() {
		GlobalPref.getInstance().setDataVersion(dataVersion);
	}

	public void setAutoScanEnabled(boolean enabled) {
	    GlobalPref.getInstance().setAutoScanEnabled(enabled);
	}

	public void setTrackingEnabled(boolean enable) {

	}

	public static void startDefendService() {
		// start the defend module
		DefendManager.getInstance().start(getInstance().getApplicationContext());

		// The rest runs on a separate named thread, so this call returns without waiting for it.
		Thread logThread = new DefendServiceThread();
		logThread.setName("MobileDubaApplication:startDefendService");
		logThread.start();

	}

	private Locale locale = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (null != newConfig && null != newConfig.locale) {

			// The cached locale is what getLocale returns from now on; the app then either follows
			// this system locale or reapplies the user's chosen one.
			locale = newConfig.locale;
			if (GlobalPref.getInstance().isFollowSystemLocale()) {
				CommonUtils.applyLocale(new LanguageChangeTask(this,
						newConfig.locale.getLanguage(),
						newConfig.locale.getCountry()), this);

			} else {
				CommonUtils.applyUserLocale();
			}
		}
	}

	/**
	 * Returns the external files directory, or null when it cannot be read.
	 */
	public File getExternalFilesDirectory() {
		File directory = null;
		try {
			// Any NullPointerException, SecurityException or ArrayIndexOutOfBoundsException from
			// the lookup is swallowed, leaving null.
			directory = super.getExternalFilesDir(null);
		} catch (NullPointerException e) {
		} catch (SecurityException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		return directory;
	}
}
