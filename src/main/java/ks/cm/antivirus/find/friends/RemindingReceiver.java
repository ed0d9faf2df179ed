/*
 * scheduleReminder sets a wake-up alarm one day after the given time, aimed back at this receiver
 * with the friend id in the intent's data. When the alarm fires, onReceive reloads the friend and
 * posts a notification only if the invitation is still pending. A friend who has answered or been
 * removed gets nothing.
 */
package ks.cm.antivirus.find.friends;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.ui.ResendActivity;

/**
 * Reminds the user of an invitation that a friend has not answered a day after it was sent: a
 * notification that opens the friend's pending-invite screen.
 */
public class RemindingReceiver extends BroadcastReceiver {
    /**
     * One day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    static final long REMIND_DELAY_MS = 24L * 60 * 60 * 1000;

    public static void scheduleReminder(FriendRecord friend, Context ctx, long fromMillis) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // Setting an alarm with an equal PendingIntent replaces the earlier one, so rescheduling a
        // friend keeps a single reminder.
        am.set(AlarmManager.RTC_WAKEUP, fromMillis + REMIND_DELAY_MS, reminderIntent(ctx, friend.getId()));
    }

    /** The alarm of one friend; the same friend gives the same intent, so it can be cancelled. */
    public static PendingIntent reminderIntent(Context ctx, long friendId) {
        Intent it = new Intent(ctx, RemindingReceiver.class);
        // PendingIntent equality includes the data URI, so the friend id in it keeps each friend's
        // intent apart even though every request code is 0.
        it.setData(Uri.parse("findFriend://remind/" + friendId));
        return PendingIntent.getBroadcast(ctx, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long friendId = Long.parseLong(intent.getData().getLastPathSegment());
        FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
        if (friend == null || friend.getStatus() != FriendStatus.PENDING) return;
        Intent open = new Intent(context, ResendActivity.class);
        open.putExtra("savedFriendId", friendId);
        // Using the friend id as the request code keeps each friend's screen intent separate,
        // because extras alone do not tell PendingIntents apart.
        Notification n = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.remind_title))
                .setContentText(context.getString(R.string.remind_text, friend.getName()))
                .setContentIntent(PendingIntent.getActivity(context, (int) friendId, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) friendId, n);
    }
}
