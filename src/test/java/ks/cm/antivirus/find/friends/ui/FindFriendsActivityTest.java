/*
 * Tests for the family entry screen FindFriendsActivity and the family page it leads to, run
 * against the local cloud. start builds the screen and settles its background cloud work. Tests
 * cover first-start registration and the invite path, a pending incoming invitation with its badge
 * and the rows and taps on the family page, restoring invitations made from an earlier install,
 * behaviour with the cloud down, and an invitation arriving by SMS through the fake Inbox
 * provider. item, nameAt and tap read rows of the page's friends container; nameAt is also used by
 * ChooseFriendGuideActivityTest.
 */
package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ks.cm.antivirus.find.friends.FindFamilyTestBase;
import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.main.GlobalPref;

public class FindFriendsActivityTest extends FindFamilyTestBase {

    private FindFriendsActivity start() throws Exception {
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void firstStartRegistersAndLoadsAndASecondStartSkipsRegistration() throws Exception {
        FindFriendsActivity activity = start();
        String deviceId = GlobalPref.getInstance().getFindFamilyDeviceId();
        // Registering again with the same number and key yields the id the app stored, which shows
        // the app registered as PHONE_A with the ANDROID_ID key-a set in the base class.
        assertEquals(register(PHONE_A, "key-a"), deviceId);
        assertEquals(0, FriendDatabase.getInstance().countFriends(null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ff_bottom_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ff_set_icon_view_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ff_menu_btn).getVisibility());
        // With no pending invitations, the badge is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ff_index_badge).getVisibility());
        // Invite asks for the privacy agreement first, then opens the contact list.
        activity.findViewById(R.id.ff_bottom_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseFriendGuideActivity.class.getName(), list.getComponent().getClassName());
        // The default passed is true, so reading false proves the screen set the extra to false
        // (list mode).
        assertFalse(list.getBooleanExtra("setGuideMode", true));

        // A new registration would now give another id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "key-a2");
        start();
        assertEquals(deviceId, GlobalPref.getInstance().getFindFamilyDeviceId());
    }

    @Test
    public void pendingInvitationShowsTheBadgeAndAnAcceptedSourceFriendLeadsToTheFamilyPageWhereItIsAnswered()
            throws Exception {
        String b = register(PHONE_B, "key-b");
        String bPeer = call("/invite", b, "phone", PHONE_A).getString("result");
        // B's invitation SMS failed, so B's result screen named B to the cloud by its identity alone.
        call("/displayName", b, "peer", bPeer, "name", "@*#}{" + PHONE_B);
        FindFriendsActivity activity = start();
        TextView badge = (TextView) activity.findViewById(R.id.ff_index_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts B's one pending invitation.
        assertEquals("1", badge.getText().toString());

        // This phone invited C (+15550003), who accepted.
        String a = GlobalPref.getInstance().getFindFamilyDeviceId();
        String c = register("+15550003", "key-c");
        String peer = call("/invite", a, "phone", "+15550003").getString("result");
        call("/respond", c, "peer", peer, "accept", "true");
        // Saved with a peer id but no status set, as a SOURCE friend whose invitation C has
        // accepted in the cloud.
        FriendRecord friend = new FriendRecord();
        friend.setPhoneNumber("+15550003");
        friend.setDirection(FriendDirection.SOURCE);
        friend.setPeerId(peer);
        friend.save();

        activity = start();
        // With an accepted SOURCE friend present, the entry screen finishes and hands over to the
        // family page.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindFriendsActivity2.class.getName(), next.getComponent().getClassName());

        FindFriendsActivity2 page = Robolectric.buildActivity(FindFriendsActivity2.class, next).setup().get();
        settle();
        // Row order: this phone first, then B, then C.
        assertEquals("Me", nameAt(page, 0));
        assertEquals(PHONE_B, nameAt(page, 1));
        assertEquals("+15550003", nameAt(page, 2));
        // Tapping B's row, still pending, opens the screen for answering the invitation; its
        // intent is reused below to accept.
        Intent answer = tap(page, item(page, 1));
        assertEquals(ResponseInvitationActivity.class.getName(), answer.getComponent().getClassName());
        Intent history = tap(page, item(page, 2));
        assertEquals(LocationHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen gets the local record id under "friendId"; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(friend.getId(), history.getLongExtra("friendId", -1));
        assertEquals(MarkPlaceShowActivity.class.getName(), tap(page, item(page, 0)).getComponent().getClassName());
        assertEquals(ChooseFriendGuideActivity.class.getName(),
                tap(page, page.findViewById(R.id.ff_friends_me_avatar)).getComponent().getClassName());

        // Accepting B's invitation makes B a Normal member, whose tap opens the history.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(ResponseInvitationActivity.class, answer).setup().get()
                .findViewById(R.id.btn_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        settle();
        // After the accept, B's row opens the history screen, as C's did.
        assertEquals(LocationHistoryActivity.class.getName(), tap(page, item(page, 1)).getComponent().getClassName());
    }

    @Test
    public void familyInvitedFromAnEarlierInstallIsOfferedBackAndRestoredAndTheFamilyPageOpens() throws Exception {
        // A registered and invited B before the app's first start, as an earlier install would
        // have; the app gets the same device id again through the same number and key.
        String a = register(PHONE_A, "key-a");
        String peer = call("/invite", a, "phone", PHONE_B).getString("result");
        FindFriendsActivity activity = start();
        // The first dialog is the privacy agreement; accepting it brings up the restore offer
        // titled ff_guide_set.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick(); // privacy
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.ff_guide_set),
                ((TextView) guide.findViewById(R.id.dialog_title)).getText().toString());
        guide.findViewById(R.id.dialog_positive).performClick();
        // Confirming stores B locally as a SOURCE friend under the cloud's peer id, after which
        // the entry screen finishes and opens the family page.
        assertEquals(FriendDirection.SOURCE, FriendDatabase.getInstance().getFriendByPeerId(peer).getDirection());
        assertTrue(activity.isFinishing());
        assertEquals(FindFriendsActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheCloudDownTheEntryScreenStillOpensAndLogsTheFailure() throws Exception {
        // With the server stopped, registration fails: the stored device id stays empty, the
        // screen stays open with its invite button, and at least one error is logged under
        // FindLog.TAG.
        cloud.stop();
        FindFriendsActivity activity = start();
        assertFalse(activity.isFinishing());
        assertEquals("", GlobalPref.getInstance().getFindFamilyDeviceId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ff_bottom_button).getVisibility());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FindLog.TAG)) {
            // OR-accumulates over every entry, so a single ERROR entry anywhere under the tag is
            // enough.
            logged |= item.type == android.util.Log.ERROR;
        }
        assertTrue(logged);
    }

    /** The phone's SMS inbox, holding B's invitation with the cloud id peer. */
    public static class Inbox extends QueryOnlyProvider {
        /**
         * Set by the test before the provider is queried; static because Robolectric creates the
         * provider instance itself.
         */
        static String peer;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores projection and selection and always returns one message with "address" and
            // "body" columns; the body is the invitation text resource formatted with the peer id.
            MatrixCursor c = new MatrixCursor(new String[] { "address", "body" });
            c.addRow(new Object[] { PHONE_B, getContext().getString(R.string.find_display_info_text, peer) });
            return c;
        }
    }

    @Test
    public void anInvitationSmsBecomesAPendingFriendWithANotificationAndRefreshesTheBadge() throws Exception {
        Inbox.peer = call("/invite", register(PHONE_B, "key-b"), "phone", PHONE_A).getString("result");
        // Registered under the "sms" authority, so the app's inbox queries reach Inbox.query.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        FindFriendsActivity activity = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        // The screen scans the inbox on a thread named "FindFriendsActivity:SmsChecker"; joining
        // it for up to 5 seconds lets the scan finish before settle. If no such thread is alive,
        // nothing is waited for.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("FindFriendsActivity:SmsChecker")) {
                t.join(5000);
            }
        }
        settle();
        FriendRecord friend = FriendDatabase.getInstance().getFriendByPeerId(Inbox.peer);
        assertEquals(FriendStatus.PENDING, friend.getStatus());
        assertEquals("1", ((TextView) activity.findViewById(R.id.ff_index_badge)).getText().toString());
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification's content intent carries the URI for this friend's id with the "noti"
        // source, unlike the "list" source used from the care-for-me list.
        assertEquals(ResponseInvitationActivity.buildSmsFilterUri(friend.getId(), "noti"),
                shadowOf(n.contentIntent).getSavedIntent().getData());
    }

    /**
     * Children of ff_friends_container in display order, 0 being this phone.
     */
    private static View item(Activity page, int index) {
        return ((ViewGroup) page.findViewById(R.id.ff_friends_container)).getChildAt(index);
    }

    static String nameAt(Activity page, int index) {
        return ((TextView) item(page, index).findViewById(R.id.user_name)).getText().toString();
    }

    /**
     * Returns the next started activity after the click and settle, or null if none was started;
     * each call consumes that intent.
     */
    private static Intent tap(Activity page, View view) throws Exception {
        view.performClick();
        settle();
        return shadowOf(page).getNextStartedActivity();
    }
}
