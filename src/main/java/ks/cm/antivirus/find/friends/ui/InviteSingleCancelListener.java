/*
 * Gives the single-contact invite dialog the same cancel behaviour and report as the guide's
 * invite dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Cancel of the list mode's invite dialog, as in guide mode.
 */
class InviteSingleCancelListener extends InviteCancelListener {
    InviteSingleCancelListener(ChooseFriendGuideActivity activity, CommonShowDialog dialog, int code) {
        super(activity, dialog, code);
    }
}
