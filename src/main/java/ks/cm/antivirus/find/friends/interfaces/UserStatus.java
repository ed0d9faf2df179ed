/*
 * FriendUser derives it from FriendStatus and, while the invitation is unanswered, from the
 * invitation's logged result.
 */
package ks.cm.antivirus.find.friends.interfaces;

/**
 * How a family member stands with this device: Normal once the invitation is accepted, Inviting
 * while it waits, InviteFail when sending it failed, Reject when it was refused.
 */
public enum UserStatus {
    Normal, Inviting, InviteFail, Reject
}
