/*
 * Accept handler for the privacy notice on the invitation screen.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * Agreeing to share locations turns anti-theft protection off, then accepts the invitation.
 */
class PrivacyDialogListener implements PrivacyDialogHelper.OnAcceptListener {
    private final ResponseInvitationActivity activity;

    PrivacyDialogListener(ResponseInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        // Anti-theft is turned off before the answer is sent; then respond accepts the invitation
        // for friendId by passing true.
        activity.disableAntiTheft();
        activity.responder.respond(activity.friendId, true);
    }
}
