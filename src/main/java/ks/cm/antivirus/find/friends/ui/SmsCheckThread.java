/*
 * A background thread that runs one inbox check with SmsFilter. It posts one notification for each
 * invitation found, then sends a single broadcast if any were found. It keeps only the application
 * context, so the activity that started it may close while it runs.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alterel.locatefamily.R;

import java.util.List;

import ks.cm.antivirus.find.friends.SmsFilter;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Looks through the SMS inbox for invitations once: each new one gets a notification that opens
 * ResponseInvitationActivity, and the new ones are announced.
 */
class SmsCheckThread extends Thread {
    private final Context context;

    SmsCheckThread(FindFriendsActivity activity) {
        context = activity.getApplicationContext();
    }

    @Override
    public void run() {
        // The flag is cleared before the inbox is read, so it stays false even if checkInbox
        // throws.
        GlobalPref.getInstance().setFindFamilySmsCheckNeeded(false);
        List<FriendRecord> found = SmsFilter.checkInbox(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (FriendRecord f : found) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from a notification,
            // outside any existing activity task.
            Intent open = new Intent(context, ResponseInvitationActivity.class)
                    .setData(ResponseInvitationActivity.buildSmsFilterUri(f.getId(), ResponseInvitationActivity.SOURCE_NOTI))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notification n = new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(context.getString(R.string.ff_invitation_title))
                    .setContentText(f.getName() + " " + context.getString(R.string.ff_status_invites_you))
                    .setContentIntent(PendingIntent.getActivity(context, (int) f.getId(), open, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setAutoCancel(true)
                    .build();
            // The friend id, cast to int, is both the notification id and the pending intent's
            // request code. A later check therefore replaces a friend's notification instead of
            // adding one, and each friend keeps a separate intent.
            nm.notify((int) f.getId(), n);
        }
        if (!found.isEmpty()) {
            // setPackage limits the broadcast to receivers in this app, such as
            // SmsInvitationReceiver.
            context.sendBroadcast(new Intent(SmsFilter.ACTION_NEW_INVITATION).setPackage(context.getPackageName()));
        }
    }
}
