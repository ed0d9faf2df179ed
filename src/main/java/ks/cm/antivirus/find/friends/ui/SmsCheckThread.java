package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.find.friends.SmsFilter;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Looks through the SMS inbox for invitations once, and announces the new ones.
 */
class SmsCheckThread extends Thread {
    private final Context context;

    SmsCheckThread(FindFriendsActivity activity) {
        context = activity.getApplicationContext();
    }

    @Override
    public void run() {
        GlobalPref.getInstance().setFindFamilySmsCheckNeeded(false);
        if (SmsFilter.checkInbox(context) > 0) {
            context.sendBroadcast(new Intent(SmsFilter.ACTION_NEW_INVITATION).setPackage(context.getPackageName()));
        }
    }
}
