/*
 * Handles the cloud's reply for one invitation sent from the contact guide. A success stores the
 * returned peer id on the friend, marks it pending, saves it and then hands the SMS step back to
 * the activity. A failure logs the error, records the invitation as "netFailed", reports the event
 * and opens the result screen with a false result.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.db.InvitationRecord;
import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.FriendReportEvent;

/**
 * The cloud's answer to one invitation. On success the friend gets the invitation's peer id, is
 * pending, and the SMS goes out; on failure the invitation is "netFailed" and the result screen
 * tells the user.
 */
class CloudInviteCallback implements IFindPeerService.Callback {
    private final ChooseFriendGuideActivity activity;
    private final FriendRecord friend;
    private final Context context;
    private final InvitationRecord invitation;
    private final String action;

    CloudInviteCallback(ChooseFriendGuideActivity activity, FriendRecord friend, Context context,
            InvitationRecord invitation, String action) {
        this.activity = activity;
        this.friend = friend;
        this.context = context;
        this.invitation = invitation;
        this.action = action;
    }

    @Override
    public void onSuccess(String peerId) {
        friend.setPeerId(peerId);
        friend.setStatus(FriendStatus.PENDING);
        // The friend is saved before the SMS step, so the stored record already holds the peer id
        // and the pending status when sendSmsInvite runs.
        friend.save();
        activity.sendSmsInvite(context, invitation, friend, action);
    }

    @Override
    public void onFailure(Exception e) {
        FindLog.getInstance().logError("doMultipleInvite", e);
        invitation.setResult("netFailed");
        invitation.save();
        FindReporter.getInstance().report(new FriendReportEvent(2, 4));
        Intent it = new Intent(context, SMSResultActivity.class);
        it.putExtra("savedFriendId", friend.getId());
        it.putExtra(SMSResultActivity.EXTRA_INVITATION_RESULT, false);
        // FLAG_ACTIVITY_NEW_TASK is required because the screen is started from a plain Context,
        // which may not be an activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
}
