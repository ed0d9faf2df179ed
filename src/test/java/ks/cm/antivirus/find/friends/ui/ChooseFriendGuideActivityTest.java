/*
 * Tests for the screen where this phone picks contacts to invite, run against the local cloud and
 * a fake contacts provider holding Ann, Bob and Cid. openGuide registers device A, installs the
 * provider and opens the screen in guide mode, waiting until all three contacts are listed;
 * inviteTwo then drives picking, confirming and SMS sending. Tests check the resulting local
 * friend records, invitation results, the cloud's own view through call and cloudStatus, and the
 * numbers texted. Further tests cover an empty pick, a cloud that is down, list mode with a single
 * tap, and the badge for invitations received.
 */
package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import findfamily.cloud.FindFamilyCloudServer;

import ks.cm.antivirus.find.friends.FindFamilyTestBase;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.main.GlobalPref;

public class ChooseFriendGuideActivityTest extends FindFamilyTestBase {
    /**
     * Device id of A as registered in openGuide; the cloud-down test re-registers into prefs, but
     * this field keeps the first id.
     */
    private String a;
    private ChooseFriendGuideActivity screen;
    private ListView list;

    /** The phone's contacts: three people with a number each. */
    public static class Contacts extends QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes the caller's projection as its columns, so each six-value row
            // fits only a six-column projection, and addRow throws IllegalArgumentException
            // otherwise. The uri, selection and order are ignored, so every query returns the same
            // three rows.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] { 1L, 11L, "Ann", "+1 555-0002", null, 0 });
            c.addRow(new Object[] { 2L, 12L, "Bob", "+1 555-0003", null, 0 });
            c.addRow(new Object[] { 3L, 13L, "Cid", "+1 555-0004", null, 0 });
            return c;
        }
    }

    @Before
    public void openGuide() throws Exception {
        a = register(PHONE_A, "key-a");
        GlobalPref.getInstance().setFindFamilyDeviceId(a);
        // Registers the fake provider under the contacts authority, so the screen's contact
        // queries reach Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        screen = Robolectric.buildActivity(ChooseFriendGuideActivity.class).setup().get();
        list = (ListView) screen.findViewById(R.id.choose_friend_list);
        // Contacts load in the background; settle rounds repeat, up to 100, until the adapter
        // holds all three, and the loop ends early once it does.
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
            settle();
        }
    }

    /** Picks the first two contacts and confirms the invite dialog; returns the numbers texted. */
    private Set<String> inviteTwo() throws Exception {
        // performItemClick(view, position, id): positions 0 and 1 are Ann (+1 555-0002) and Bob
        // (+1 555-0003).
        list.performItemClick(null, 0, 1);
        list.performItemClick(null, 1, 2);
        screen.findViewById(R.id.invite_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // ShadowSmsManager keeps only the last text sent, so it is read and cleared after every
        // single main-looper task; otherwise two texts sent within one batch would leave only the
        // second.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        Set<String> texted = new HashSet<String>();
        // Forty rounds give each chained background cloud call and its main-thread result time to
        // run; each round waits for the serial executor's earlier tasks, then drains the main
        // looper one task at a time.
        for (int i = 0; i < 40; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (sms.getLastSentTextMessageParams() != null) {
                    texted.add(sms.getLastSentTextMessageParams().getDestinationAddress());
                    sms.clearLastSentTextMessageParams();
                }
            }
        }
        return texted;
    }

    @Test
    public void twoPickedContactsAreSavedInvitedInTheCloudAndTexted() throws Exception {
        Set<String> texted = inviteTwo();

        // SOURCE with a null second argument selects the friends this phone invited.
        assertEquals(2, FriendDatabase.getInstance().queryFriends(FriendDirection.SOURCE, null).size());
        for (FriendRecord f : FriendDatabase.getInstance().queryFriends(FriendDirection.SOURCE, null)) {
            // "IDidIt" is the result expected when the cloud was reachable, in contrast to
            // "netFailed" in the cloud-down test.
            assertEquals("IDidIt", FriendDatabase.getInstance().getInvitation(f.getId()).getResult());
            assertNotNull(cloudStatus(a, f.getPeerId()));
        }
        assertEquals(2, call("/load", a).getJSONArray("friends").length());
        // The texted numbers are the contacts' numbers as stored, with space and dash, not the
        // +1555000x form used for registration.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("+1 555-0002", "+1 555-0003")), texted);
    }

    @Test
    public void aMemberWhoEndsTheFriendshipLeavesTheBarAtTheNextLoad() throws Exception {
        inviteTwo();
        List<FriendRecord> invited = FriendDatabase.getInstance().queryFriends(FriendDirection.SOURCE, null);
        // Ann and Bob register under the plain forms of their contact numbers and accept; the
        // first invitation is taken to be Ann's, since the final check expects Bob to be the one
        // who remains.
        String ann = register("+15550002", "key-ann");
        call("/respond", ann, "peer", invited.get(0).getPeerId(), "accept", "true");
        call("/respond", register("+15550003", "key-bob"), "peer", invited.get(1).getPeerId(), "accept", "true");
        // Ann then deletes the friendship on her side before this phone loads again.
        call("/delete", ann, "peer", invited.get(0).getPeerId());

        // The entry screen loads and starts the family page, which is then built from the intent
        // the entry screen sent.
        FindFriendsActivity entry = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
        settle();
        Intent next = shadowOf(entry).getNextStartedActivity();
        FindFriendsActivity2 page = Robolectric.buildActivity(FindFriendsActivity2.class, next).setup().get();
        settle();
        // Me and Bob, by the name his contact has.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.ff_friends_container)).getChildCount());
        assertEquals("Bob", FindFriendsActivityTest.nameAt(page, 1));
    }

    @Test
    public void inviteWithNothingPickedDoesNothing() {
        // Counted before the click, so dialogs shown during setup don't affect the comparison.
        int dialogs = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.invite_button).performClick();

        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A null direction counts friends of every direction.
        assertEquals(0, FriendDatabase.getInstance().queryFriends(null, null).size());
    }

    @Test
    public void withTheCloudDownTheInvitesAreNetFailed() throws Exception {
        // Stopped before inviting, so every cloud call for the invitations fails while the local
        // records are still saved.
        cloud.stop();
        inviteTwo();

        for (FriendRecord f : FriendDatabase.getInstance().queryFriends(FriendDirection.SOURCE, null)) {
            assertEquals("netFailed", FriendDatabase.getInstance().getInvitation(f.getId()).getResult());
        }
        assertEquals(2, FriendDatabase.getInstance().queryFriends(FriendDirection.SOURCE, null).size());

        // Back online, a load keeps them: the cloud never had them.
        cloud = new FindFamilyCloudServer(0);
        cloud.start();
        GlobalPref.getInstance().setFindFamilyCloudUrl(cloud.getUrl());
        GlobalPref.getInstance().setFindFamilyDeviceId(register(PHONE_A, "key-a"));
        load();
        assertEquals(2, FriendDatabase.getInstance().queryFriends(FriendDirection.SOURCE, null).size());
    }

    @Test
    public void inListModeATappedContactIsInvitedAlone() throws Exception {
        // EXTRA_GUIDE_MODE false opens the screen in list mode, which uses contacts_list instead
        // of choose_friend_list and invites on a single tap after a confirm dialog.
        screen = Robolectric.buildActivity(ChooseFriendGuideActivity.class,
                new android.content.Intent().putExtra(ChooseFriendGuideActivity.EXTRA_GUIDE_MODE, false)).setup().get();
        list = (ListView) screen.findViewById(R.id.contacts_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 3; i++) {
            settle();
        }

        // Position 2 is Cid, +1 555-0004.
        list.performItemClick(null, 2, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        settle();

        assertEquals(1, FriendDatabase.getInstance().queryFriends(FriendDirection.SOURCE, null).size());
        assertEquals("+1 555-0004", FriendDatabase.getInstance().queryFriends(FriendDirection.SOURCE, null).get(0).getPhoneNumber());
        assertEquals(1, call("/load", a).getJSONArray("friends").length());
    }

    @Test
    public void theCareForMeBadgeListsWhoInvitedMeAndARowOpensThatInvitation() throws Exception {
        // B invites A and names the invitation "Bob"; A also sends its own invitation to
        // +15550003, so after the load there is one incoming and one outgoing invitation.
        String b = register(PHONE_B, "key-b");
        String peer = call("/invite", b, "phone", PHONE_A).getString("result");
        call("/displayName", b, "peer", peer, "name", "Bob");
        call("/invite", a, "phone", "+15550003");
        load();
        screen = Robolectric.buildActivity(ChooseFriendGuideActivity.class).setup().get();
        // The badge reads 1: only the invitation A received counts, not the one A sent.
        assertEquals("1", ((TextView) screen.findViewById(R.id.button_text_view_care_for_me)).getText().toString());

        screen.findViewById(R.id.button_care_for_me).performClick();
        CareForMeActivity care = Robolectric.buildActivity(CareForMeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView people = (ListView) care.findViewById(R.id.care_for_me_list);
        assertEquals(1, people.getAdapter().getCount());
        assertEquals("Bob", people.getAdapter().getItem(0));
        people.performItemClick(null, 0, 0);

        long id = FriendDatabase.getInstance().getFriendByPeerId(peer).getId();
        // The row opens the invitation through the URI built for that friend's local id with the
        // "list" source.
        assertEquals(ResponseInvitationActivity.buildSmsFilterUri(id, "list"), shadowOf(care).getNextStartedActivity().getData());
    }
}
