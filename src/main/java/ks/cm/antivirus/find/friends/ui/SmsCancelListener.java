/*
 * Gives the SMS result screen DeleteCancelListener's cancel behaviour, adding nothing of its own.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Cancel of the result screen's delete dialog.
 */
class SmsCancelListener extends DeleteCancelListener {
    SmsCancelListener(SMSResultActivity activity, CommonShowDialog dialog) {
        super(activity, dialog);
    }
}
