/*
 * Holds a friend id and a context, and cancels that friend's pending reminder alarm.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.AlarmManager;
import android.content.Context;

import ks.cm.antivirus.find.friends.RemindingReceiver;

/**
 * The reminder of one friend's unanswered invitation (see RemindingReceiver).
 */
class RemindDialog {
    private final long friendId;
    private final Context context;

    RemindDialog(long friendId, Context context) {
        this.friendId = friendId;
        this.context = context;
    }

    void cancelReminder() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager cancels only a matching PendingIntent, so it is built by the same
        // RemindingReceiver.reminderIntent with the same friendId.
        am.cancel(RemindingReceiver.reminderIntent(context, friendId));
    }
}
