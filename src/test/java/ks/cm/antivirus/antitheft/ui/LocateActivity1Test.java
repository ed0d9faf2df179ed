/*
 * Exercises LocateActivity1 under Robolectric. Fixes go in through the shadow LocationManager, and
 * the main looper is advanced on the test clock. Tests then check the last location saved in
 * GlobalPref and the map's camera, marker, circle and info window. Other tests cover the recentre
 * button after a fix the map held back, the link and the sender flush on destroy, and the fallback
 * to LocateActivity2 when no location service exists.
 */
package ks.cm.antivirus.antitheft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.alterel.locatefamily.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import ks.cm.antivirus.AppTestBase;
import ks.cm.antivirus.antitheft.protocol.ProtocolSender;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadow.api.Shadow;

@Config(instrumentedPackages = "ks.cm.antivirus.antitheft.ui") // its System.currentTimeMillis follows the test clock
public class LocateActivity1Test extends AppTestBase {

	/**
	 * Every fix has 30 m accuracy; that figure reappears in the fallback text "(within 30 m)".
	 */
	private static Location fix(double lat, double lng, long time) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(30);
		location.setTime(time);
		return location;
	}

	/** Sends a fix, lets the map settle, and checks what was saved and drawn; returns the camera target. */
	private static LatLng locate(LocationManager lm, GoogleMap map, Location fix) {
		// Fifteen seconds of idling gets past the ten-second wait before the map follows a new
		// fix, so the camera reflects this fix.
		send(lm, fix, 15);
		Location saved = GlobalPref.getInstance().getLastLocation();
		assertEquals(fix.getLatitude(), saved.getLatitude(), 0);
		assertEquals(fix.getLongitude(), saved.getLongitude(), 0);
		LatLng target = map.getCameraPosition().target;
		assertEquals(1, map.getMarkers().size());
		assertEquals(1, map.getCircles().size());
		// The marker must sit exactly on the camera target and the circle share its longitude, so
		// both follow the same possibly shifted coordinates as the camera.
		assertEquals(target.latitude, map.getMarkers().get(0).position.latitude, 0);
		assertEquals(target.longitude, map.getCircles().get(0).getCenter().longitude, 0);
		assertEquals("Your phone is here", ((TextView) map.getInfoWindow()).getText().toString());
		return target;
	}

	private static void send(LocationManager lm, Location fix, int seconds) {
		// The fix is stamped with the current elapsed realtime, as a live provider would do, and
		// delivered. idleFor then advances the test clock and runs the main-looper tasks due in
		// that span.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void fixesInBerlinAndBeijingAreSavedAndShownTheChineseOneShifted() {
		LocateActivity1 activity = Robolectric.buildActivity(LocateActivity1.class).setup().get();
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		long now = System.currentTimeMillis();

		// Berlin is outside China, so the camera target equals the raw fix with zero tolerance.
		LatLng berlin = locate(lm, activity.map, fix(52.520008, 13.404954, now));
		assertEquals(52.520008, berlin.latitude, 0);
		assertEquals(13.404954, berlin.longitude, 0);

		// Sent 15 s after the Berlin fix so the map moves; the saved location stays unshifted
		// while the camera gets the shifted point.
		LatLng beijing = locate(lm, activity.map, fix(39.904200, 116.407396, now + 15000));
		// GCJ-02 moves central Beijing some hundreds of metres (about +0.0014 lat, +0.0062 lng)
		assertEquals(39.904200 + 0.0014, beijing.latitude, 0.0005);
		assertEquals(116.407396 + 0.0062, beijing.longitude, 0.0005);
	}

	@Test
	public void locateRecentresLinkOpensTheLocatorAndDestroyFlushesTheSender() throws Exception {
		ActivityController<LocateActivity1> controller = Robolectric.buildActivity(LocateActivity1.class).setup();
		LocateActivity1 activity = controller.get();
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		long now = System.currentTimeMillis();
		// Two fixes one second apart: the first moves the camera, the second is only saved.
		send(lm, fix(52.520008, 13.404954, now), 1);
		send(lm, fix(48.858370, 2.294481, now + 1000), 1); // within 10 s: saved, the map waits
		assertEquals(52.520008, activity.map.getCameraPosition().target.latitude, 0);
		// The locate button recentres on the newest saved fix without waiting out the ten seconds.
		activity.findViewById(R.id.lf_locate).performClick();
		assertEquals(48.858370, activity.map.getCameraPosition().target.latitude, 0);

		activity.findViewById(R.id.lf_url).performClick();
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://locator.example/", browse.getDataString());

		// sent is static and outlives tests, so it is cleared first; queue is private and called
		// by reflection. After destroy, the single queued message must appear in sent.
		ProtocolSender.sent.clear();
		Method queue = ProtocolSender.class.getDeclaredMethod("queue", String.class);
		queue.setAccessible(true);
		queue.invoke(null, "3002");
		controller.destroy();
		assertEquals(Arrays.asList("3002"), ProtocolSender.sent);
	}

	@Test
	public void aFailedStartOpensTheFallbackWithTheLastSavedLocation() {
		// The location is saved before the activity starts, and the location service is removed.
		// LocateActivity1's start then fails, so it starts LocateActivity2 and finishes itself.
		GlobalPref.getInstance().saveLastLocation(fix(48.858370, 2.294481, 1000));
		ShadowContextImpl base = Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
		base.removeSystemService(Context.LOCATION_SERVICE);

		LocateActivity1 activity = Robolectric.buildActivity(LocateActivity1.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocateActivity2.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		LocateActivity2 fallback = Robolectric.buildActivity(LocateActivity2.class, next).setup().get();
		TextView text = (TextView) fallback.findViewById(R.id.last_location);
		assertNotNull(text);
		// The coordinates are printed with six decimals, followed by the 30 m accuracy set in fix.
		assertEquals("Last known location: 48.858370, 2.294481 (within 30 m)", text.getText().toString());
	}
}
