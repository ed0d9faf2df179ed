/*
 * Hands the back-key handling of the list mode's invite dialog to InviteKeyListener, passing the
 * activity and code through unchanged.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * Back on the list mode's invite dialog, as in guide mode.
 */
class InviteSingleKeyListener extends InviteKeyListener {
    InviteSingleKeyListener(ChooseFriendGuideActivity activity, int code) {
        super(activity, code);
    }
}
