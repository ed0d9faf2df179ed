/*
 * Tells the friend menu which of two cases it was opened for.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * Where the friend menu is shown: for a friend I track (TARGET), or for my pending invitation.
 */
public enum FriendMenuSource {
    TARGET, SOURCE_RESEND
}
