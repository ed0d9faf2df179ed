/*
 * The sent PendingIntent's broadcast arrives here carrying the sender's result code. The code is
 * stored as text on the friend's invitation when one exists. The result screen then opens with a
 * success flag.
 */
package ks.cm.antivirus.find.friends;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.InvitationRecord;
import ks.cm.antivirus.find.friends.ui.SMSResultActivity;

/**
 * The outcome of an invitation SMS (data findFriend://smsResult/send/friendId): the invitation
 * keeps the result, and the result screen opens for that friend.
 */
public class SmsSendReceiver extends BroadcastReceiver {
    public static final String ACTION_SMS_SEND_FROM_SOURCE =
            "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without this action or without a data URI are ignored, since the friend id is
        // read from that URI.
        if (!ACTION_SMS_SEND_FROM_SOURCE.equals(intent.getAction()) || intent.getData() == null) return;
        long friendId = Long.parseLong(intent.getData().getLastPathSegment());
        // getResultCode gives the code that the SMS sender set on this broadcast.
        int code = getResultCode();
        InvitationRecord invitation = FriendDatabase.getInstance().getInvitation(friendId);
        if (invitation != null) {
            invitation.setResult(resultOf(code));
            invitation.save();
        }
        Intent it = new Intent(context, SMSResultActivity.class);
        it.putExtra("savedFriendId", friendId);
        it.putExtra(SMSResultActivity.EXTRA_INVITATION_RESULT, code == Activity.RESULT_OK);
        // A receiver's context has no task of its own, so starting an activity from it needs a new
        // task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * RESULT_OK maps to IDidIt, each known SmsManager error maps to its own text, and anything
     * else, such as RESULT_CANCELED, maps to smsOthers.
     */
    static String resultOf(int code) {
        switch (code) {
        case Activity.RESULT_OK:
            return "IDidIt";
        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            return "smsGenericFailure";
        case SmsManager.RESULT_ERROR_NO_SERVICE:
            return "smsNoService";
        case SmsManager.RESULT_ERROR_NULL_PDU:
            return "smsNullPdu";
        case SmsManager.RESULT_ERROR_RADIO_OFF:
            return "smsRadioOff";
        default:
            return "smsOthers";
        }
    }
}
