/*
 * Its one value is the default kind of every InvitationRecord.
 */
package ks.cm.antivirus.find.friends.db;

/**
 * The kind of an invitation log entry.
 */
public enum InviteLogType {
    INVITATION_INFO
}
