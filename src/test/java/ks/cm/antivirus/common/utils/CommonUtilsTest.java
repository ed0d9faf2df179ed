/*
 * Calls CommonUtils against the AppTestBase application, with Robolectric shadows standing in for
 * the platform. It checks a saved zh_TW locale applied to the resources and read back, and the
 * channel id from the raw resource and channel.txt. It also checks the network type taken from the
 * active connection, and the intents built for a Play Store page and a Facebook page.
 */
package ks.cm.antivirus.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Locale;

import ks.cm.antivirus.AppTestBase;
import ks.cm.antivirus.language.LanguageChangeTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class CommonUtilsTest extends AppTestBase {

	@Test
	public void userLocaleZhTwIsAppliedAndReadBack() {
		// The saved config only takes effect once applyUserLocale pushes it into the resources'
		// configuration; it reads back as language_country.
		CommonUtils.saveLocaleConfig(new LanguageChangeTask(app, "zh", "TW"));
		CommonUtils.applyUserLocale();

		assertEquals(new Locale("zh", "TW"), app.getResources().getConfiguration().locale);
		assertEquals("zh_TW", CommonUtils.getLocaleLanguageCountry());
		assertTrue(CommonUtils.isChineseTraditionalLocale());
	}

	@Test
	public void channelComesFromTheRawResourceWhenChannelTxtIsMissingOrEmpty() throws Exception {
		// On the first call no channel.txt exists, so the value comes from the raw resource.
		assertEquals("2001", CommonUtils.getChannelId(app));
		// the raw channel was copied to channel.txt; an empty channel.txt falls back to it again
		new FileOutputStream(app.getFileStreamPath("channel.txt")).close();
		assertEquals("2001", CommonUtils.getChannelId(app));
	}

	@Test
	public void networkTypeFollowsWifiMobileAndNone() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// To read as Wi-Fi connected, Wi-Fi must be enabled, the connection info must have an
		// address, and the active network must be TYPE_WIFI and connected.
		wm.setWifiEnabled(true);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("192.168.1.5"));
		shadowOf(wm).setConnectionInfo(wifiInfo);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(CommonUtils.NETWORK_TYPE_WIFI_CONNECTED, CommonUtils.getNetworkType(app));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		// A mobile connection reports its subtype, here LTE, as the network type.
		assertEquals(TelephonyManager.NETWORK_TYPE_LTE, CommonUtils.getNetworkType(app));

		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network the result is 21.
		assertEquals(21, CommonUtils.getNetworkType(app));
	}

	@Test
	public void playStoreDetailsFiresAMarketIntent() {
		// With an empty last argument the URI carries only the id. app's base context belongs to
		// the runtime application, so the start is recorded on that application's shadow.
		CommonUtils.openPlayStoreDetails(app, "com.example.app", "");

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.app", started.getDataString());
	}

	@Test
	public void facebookPageUrlOpensInTheAppOnlyWhenInstalled() {
		String url = "https://www.facebook.com/123456789";
		// With no launchable com.facebook.katana activity, no intent is returned.
		assertNull(CommonUtils.getViewFacebookIntent(app, url));

		ComponentName fb = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(fb);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(fb, launcher);

		Intent intent = CommonUtils.getViewFacebookIntent(app, url);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("fb://page/123456789", intent.getDataString());
	}
}
