/*
 * Drives the invitation flow from the inviting phone's side through Robolectric. pendingFriend
 * registers both phones with the cloud through the base class's register and call, and stores B
 * locally as a pending SOURCE friend tied to the peer id that /invite returns. invitedFriend adds
 * an invitation record on top of that. resultScreen plays the SMS-sent broadcast into
 * SmsSendReceiver and builds the SMSResultActivity it starts, so each test can then check the
 * screen, the local database and the cloud. The fields a, b and peer are filled only by
 * pendingFriend, so every test must call one of the two builders before reading them.
 */
package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ks.cm.antivirus.find.friends.FindFamilyTestBase;
import ks.cm.antivirus.find.friends.SmsSendReceiver;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.db.InvitationRecord;
import ks.cm.antivirus.main.GlobalPref;

/**
 * An invitation from this device (A) to B that the cloud holds and whose SMS went out.
 */
public class PendingInviteTest extends FindFamilyTestBase {
    /**
     * Device ids that register returned for PHONE_A and PHONE_B, and the peer id that /invite
     * returned; all three are set in pendingFriend.
     */
    private String a;
    private String b;
    private String peer;

    /**
     * Builds the same pending friend plus a stored InvitationRecord whose result starts as
     * "IDidIt". The tests can then see the result being overwritten, for example to "smsNoService"
     * after a no-service send.
     */
    private FriendRecord invitedFriend() throws Exception {
        FriendRecord friend = pendingFriend();
        InvitationRecord invitation = new InvitationRecord();
        invitation.setFriendId(friend.getId());
        invitation.setResult("IDidIt");
        invitation.save();
        return friend;
    }

    /** B as a pending friend, with no invitation record stored. */
    private FriendRecord pendingFriend() throws Exception {
        a = register(PHONE_A, "key-a");
        b = register(PHONE_B, "key-b");
        // Sets A's id as this device's id, so the app's own requests from here go out as A.
        GlobalPref.getInstance().setFindFamilyDeviceId(a);
        // The peer id that /invite answers for A inviting PHONE_B is kept both in peer and on the
        // local record.
        peer = call("/invite", a, "phone", PHONE_B).getString("result");
        FriendRecord friend = new FriendRecord();
        friend.setPhoneNumber(PHONE_B);
        friend.setDirection(FriendDirection.SOURCE);
        friend.setPeerId(peer);
        friend.setStatus(FriendStatus.PENDING);
        friend.save();
        return friend;
    }

    /** The SMS sent-broadcast with the given result code, and the result screen it opens. */
    private SMSResultActivity resultScreen(FriendRecord friend, int code) throws Exception {
        // The data URI ends with the friend's local id, which is how this broadcast is tied to one
        // record.
        Intent sent = new Intent(SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE,
                Uri.parse("findFriend://smsResult/send/" + friend.getId()), context, SmsSendReceiver.class);
        // An ordered broadcast is used because only it carries an initial result code. Here that
        // code plays the SMS manager's send result, for example Activity.RESULT_OK or
        // SmsManager.RESULT_ERROR_NO_SERVICE.
        context.sendOrderedBroadcast(sent, null, null, null, code, null, null);
        // Runs the queued delivery on the main looper, so the receiver has already started its
        // activity before the next line looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity also removes the intent from the queue. A second call for the
        // same friend therefore sees the second screen, not the first.
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        // setup takes the activity through create, start and resume before settle lets any posted
        // work finish.
        SMSResultActivity screen = Robolectric.buildActivity(SMSResultActivity.class, opened).setup().get();
        settle();
        return screen;
    }

    @Test
    public void aSentSmsOpensTheResultScreenWithSuccessAndMarksTheInvitationRead() throws Exception {
        FriendRecord friend = invitedFriend();
        SMSResultActivity screen = resultScreen(friend, Activity.RESULT_OK);

        assertTrue(FriendDatabase.getInstance().getInvitation(friend.getId()).getReadTime() > 0);
        assertEquals(screen.getString(R.string.send_sms_succeed),
                ((TextView) screen.findViewById(R.id.txt_common_desc)).getText().toString());
        // On success the failure text stays hidden and only the common description shows.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_sms_desc).getVisibility());
    }

    @Test
    public void anSmsWithoutServiceOpensTheResultScreenWithTheFailure() throws Exception {
        FriendRecord friend = invitedFriend();
        SMSResultActivity screen = resultScreen(friend, SmsManager.RESULT_ERROR_NO_SERVICE);

        assertEquals("smsNoService", FriendDatabase.getInstance().getInvitation(friend.getId()).getResult());
        TextView failure = (TextView) screen.findViewById(R.id.txt_sms_desc);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(screen.getString(R.string.send_sms_hit), failure.getText().toString());
        // After the failed send, /load as B must list A first, named by the literal prefix
        // followed by PHONE_A.
        JSONArray seenByB = call("/load", b).getJSONArray("friends");
        assertEquals("@*#}{" + PHONE_A, seenByB.getJSONObject(0).getString("name"));
    }

    @Test
    public void aFriendWithNoStoredInvitationStillGetsTheResultScreens() throws Exception {
        // Uses only pendingFriend, so there is no invitation row; both result codes must still
        // open a result screen.
        FriendRecord friend = pendingFriend();

        SMSResultActivity failed = resultScreen(friend, SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.title_menu_button).getVisibility());
        // This is a second broadcast for the same friend. Because the previous intent was already
        // taken from the queue, this builds the success screen.
        SMSResultActivity sent = resultScreen(friend, Activity.RESULT_OK);
        assertEquals(sent.getString(R.string.send_sms_succeed),
                ((TextView) sent.findViewById(R.id.txt_common_desc)).getText().toString());
    }

    @Test
    public void aRefusedMemberOpensTheResendScreenWhoseDeleteRemovesItHereAndInTheCloud() throws Exception {
        FriendRecord friend = invitedFriend();
        // B refuses in the cloud. The local record is then moved to REJECTED directly, because no
        // load runs in this test to bring the refusal down.
        call("/respond", b, "peer", peer, "accept", "false");
        friend.setStatus(FriendStatus.REJECTED);
        friend.save();
        FindFriendsActivity2 page = Robolectric.buildActivity(FindFriendsActivity2.class).setup().get();
        // Lets the page finish building its rows. The second child of the friends container is
        // then clicked as B's row, so this test depends on that order.
        settle();
        ((ViewGroup) page.findViewById(R.id.ff_friends_container)).getChildAt(1).performClick();
        settle();
        // The click must have started ResendActivity, and its intent is replayed into a real
        // activity.
        ResendActivity screen = Robolectric.buildActivity(ResendActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        // btn_retry opens a dialog, and that dialog's positive button performs the delete checked
        // below.
        screen.findViewById(R.id.btn_retry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        settle();

        assertNull(FriendDatabase.getInstance().getFriend(friend.getId()));
        // cloudStatus is null for both A and B, so the relation is gone from the cloud on both
        // sides, not only here.
        assertNull(cloudStatus(a, peer));
        assertNull(cloudStatus(b, peer));
        assertTrue(screen.isFinishing());
    }
}
