/*
 * Set from the cloud's direction string by exact enum name.
 */
package ks.cm.antivirus.find.friends.db;

/**
 * SOURCE: this device invited the friend. TARGET: the friend invited this device.
 */
public enum FriendDirection {
    SOURCE, TARGET
}
