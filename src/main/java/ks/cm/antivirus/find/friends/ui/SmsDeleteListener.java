/*
 * Lets the SMS result screen reuse DeleteConfirmListener's confirm behaviour for the given friend
 * and dialog, adding nothing of its own.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.db.FriendRecord;

/**
 * Confirm of the result screen's delete dialog, as on the resend screen.
 */
class SmsDeleteListener extends DeleteConfirmListener {
    SmsDeleteListener(SMSResultActivity activity, FriendRecord friend, CommonShowDialog dialog) {
        super(activity, friend, dialog);
    }
}
