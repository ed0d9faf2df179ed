/*
 * Shared setup for the find-family UI tests: before each test a local FindFamilyCloudServer is
 * started and the app's cloud URL is pointed at it, with the emulated phone reporting PHONE_A as
 * its line number and "key-a" as its ANDROID_ID. After each test the server is stopped. Subclasses
 * act as other devices through call and register, which post to the cloud directly, while the app
 * under test reaches the same server through its own code. settle is how tests wait for the app's
 * background cloud work and its main-thread results.
 */
package ks.cm.antivirus.find.friends;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import findfamily.cloud.FindFamilyCloudServer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import ks.cm.antivirus.AppTestBase;
import ks.cm.antivirus.find.friends.cloud.CloudClient;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.impl.UserCollectionControllerImpl;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.main.GlobalPref;

/**
 * The find-family cloud replacement on localhost, and this phone as device A (+15550001).
 * Other devices talk to the cloud directly.
 */
public abstract class FindFamilyTestBase extends AppTestBase {
    protected static final String PHONE_A = "+15550001";
    protected static final String PHONE_B = "+15550002";
    protected Context context;
    /**
     * Tests that restart the cloud assign a new instance here, so stopCloud stops whichever
     * instance the field holds last.
     */
    protected FindFamilyCloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The line number and ANDROID_ID set here are the name and key that tests pass to register
        // for PHONE_A, and the tests expect the app's own registration to yield the same device
        // id.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE_A);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "key-a");
        cloud = new FindFamilyCloudServer(0);
        cloud.start();
        // Must come after start, since the URL is read from the running server.
        GlobalPref.getInstance().setFindFamilyCloudUrl(cloud.getUrl());
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Lets the queued cloud calls finish and their results (and the views' animations) reach the UI thread. */
    protected static void settle() throws Exception {
        // Six rounds let work that a finished task queues in turn, such as a result that starts
        // another cloud call, also drain; each round first waits for the serial executor and then
        // runs the main looper.
        for (int i = 0; i < 6; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs
            // only after every task queued before it, and the latch opening means those tasks are
            // done.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            // Waits at most 10 seconds; the boolean result is ignored, so settle carries on even
            // if a task is still running.
            done.await(10, TimeUnit.SECONDS);
            // Advances the main looper by 500 ms of its clock, running onPostExecute callbacks and
            // posted or delayed view work due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** One cloud call as the given device; "device" may be null for register. */
    /** Loads the family from the cloud, as the entry screen does. */
    protected static void load() throws Exception {
        // Both callbacks are empty: callers check the outcome through the database or the cloud
        // once settle has let the load finish.
        new UserCollectionControllerImpl().load(new IUserCollectionController.LoadCallback() {
            @Override
            public void onLoaded(IUserCollectionController.IRestoreOperation operation) {
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
        settle();
    }

    /**
     * params are read as name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException;
     * for example call("/invite", a, "phone", PHONE_B) sends {device=a, phone=+15550002}. The
     * "device" key is always put, with a null value when device is null.
     */
    protected static JSONObject call(String path, String device, String... params) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("device", device);
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        return CloudClient.post(path, p);
    }

    protected static String register(String phone, String key) throws Exception {
        // Registers with no device and returns the "deviceId" field of the reply; getString throws
        // JSONException if the reply lacks it.
        return call("/register", null, "name", phone, "key", key, "info", "").getString("deviceId");
    }

    /** This phone registers and invites B, who accepts; B is stored here as an accepted SOURCE friend. */
    protected static FriendRecord acceptedFriend(String b) throws Exception {
        // Precondition: b must be a device id already registered for B, since it answers the
        // invitation that A sends below.
        String a = register(PHONE_A, "key-a");
        // Stored so that the app acts as this newly registered device.
        GlobalPref.getInstance().setFindFamilyDeviceId(a);
        // The peer id from the invite's "result" links the cloud invitation to the local record
        // saved below.
        String peer = call("/invite", a, "phone", PHONE_B).getString("result");
        call("/respond", b, "peer", peer, "accept", "true");
        FriendRecord friend = new FriendRecord();
        friend.setPhoneNumber(PHONE_B);
        friend.setDirection(FriendDirection.SOURCE);
        friend.setPeerId(peer);
        friend.setStatus(FriendStatus.ACCEPTED);
        friend.save();
        return friend;
    }

    /** The status the cloud gives for an invitation, as the given device loads it. */
    protected static String cloudStatus(String device, String peer) throws Exception {
        // Scans the device's /load list for the entry with this peer id; returns the first match's
        // status, or null when no entry matches.
        org.json.JSONArray friends = call("/load", device).getJSONArray("friends");
        for (int i = 0; i < friends.length(); i++) {
            if (friends.getJSONObject(i).getString("peer").equals(peer)) {
                return friends.getJSONObject(i).getString("status");
            }
        }
        return null;
    }

    /** A provider that only answers queries: the tests' fake contacts and SMS inbox. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        /**
         * Each write method does nothing and reports no row, and getType returns null; subclasses
         * supply only query.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
