/*
 * Set from the cloud's status by exact name; FriendUser maps it to a UserStatus.
 */
package ks.cm.antivirus.find.friends.db;

/**
 * The state of the invitation between this device and a friend: INIT before the cloud knows it,
 * PENDING while unanswered, then ACCEPTED or REJECTED.
 */
public enum FriendStatus {
    INIT, PENDING, ACCEPTED, REJECTED
}
