/*
 * Tests the invited side: this device is A, and B sends invitations through the cloud that reach
 * the local database on load. Each test opens ResponseInvitationActivity on a friend's id, taps
 * accept or ignore, and then reads the status both locally and in the cloud through cloudStatus.
 * registerBoth runs before every test, so both phones are registered and fine location is granted
 * before any screen opens.
 */
package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ks.cm.antivirus.antitheft.AntiTheftAd;
import ks.cm.antivirus.find.friends.FindFamilyTestBase;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.main.GlobalPref;

public class ResponseInvitationActivityTest extends FindFamilyTestBase {
    private String b;

    @Before
    public void registerBoth() throws Exception {
        GlobalPref.getInstance().setFindFamilyDeviceId(register(PHONE_A, "key-a"));
        b = register(PHONE_B, "key-b");
        // Fine location is granted to the application up front, so the accept path runs with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** B invites this phone under the name Bob; the collection load brings the invitation here. */
    private FriendRecord invitedByB() throws Exception {
        // B invites PHONE_A. The peer id in the answer is the only way to find the local record
        // after load.
        String peer = call("/invite", b, "phone", PHONE_A).getString("result");
        // Sets the name the screen shows, which is checked as "Bob" below.
        call("/displayName", b, "peer", peer, "name", "Bob");
        // load must bring the invitation into the local database; the peer-id lookup on the next
        // line relies on it having run.
        load();
        return FriendDatabase.getInstance().getFriendByPeerId(peer);
    }

    private static ResponseInvitationActivity open(long friendId) {
        // The URI comes from the activity's own buildSmsFilterUri, so the test follows any change
        // in its format.
        Intent intent = new Intent(Intent.ACTION_VIEW, ResponseInvitationActivity.buildSmsFilterUri(friendId, "list"));
        return Robolectric.buildActivity(ResponseInvitationActivity.class, intent).setup().get();
    }

    /**
     * ShadowDialog.getLatestDialog returns null when no dialog was shown, so a missing dialog
     * fails here with a NullPointerException.
     */
    private static void tapDialog(int button) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        settle();
    }

    @Test
    public void acceptMakesBothSidesAcceptedAndAnIgnoredSecondInvitationIsRefusedOnBoth() throws Exception {
        FriendRecord first = invitedByB();
        ResponseInvitationActivity activity = open(first.getId());
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.friend_name)).getText().toString());
        activity.findViewById(R.id.btn_accept).performClick();
        // Accept asks for confirmation first, and only the positive button completes it.
        tapDialog(R.id.dialog_positive);
        assertEquals(FriendStatus.ACCEPTED, FriendDatabase.getInstance().getFriend(first.getId()).getStatus());
        assertEquals("ACCEPTED", cloudStatus(b, first.getPeerId()));
        // After accepting, the activity must start the friends page.
        assertEquals(FindFriendsActivity2.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second invitation from B arrives on a new peer id. Ignore answers it with no dialog,
        // so only settle follows the click.
        FriendRecord second = invitedByB();
        activity = open(second.getId());
        activity.findViewById(R.id.btn_ignore).performClick();
        settle();
        assertEquals(FriendStatus.REJECTED, FriendDatabase.getInstance().getFriend(second.getId()).getStatus());
        assertEquals("REJECTED", cloudStatus(b, second.getPeerId()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAntiTheftOnAgreeingToThePrivacyNoticeTurnsItOffAndAccepts() throws Exception {
        // Turns anti-theft on in the "antitheft" preferences before the invitation arrives. The
        // positive button of the accept dialog must then both turn it off and accept.
        context.getSharedPreferences("antitheft", Context.MODE_PRIVATE).edit().putBoolean("enabled", true).commit();
        FriendRecord friend = invitedByB();
        open(friend.getId()).findViewById(R.id.btn_accept).performClick();
        tapDialog(R.id.dialog_positive);
        assertFalse(AntiTheftAd.isEnabled(context));
        assertEquals(FriendStatus.ACCEPTED, FriendDatabase.getInstance().getFriend(friend.getId()).getStatus());
    }

    @Test
    public void anUnknownIdJustFinishes() {
        // No friend record exists for id 999, so the activity must finish during setup.
        assertTrue(open(999).isFinishing());
    }
}
