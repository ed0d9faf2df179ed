/*
 * An enum of two constants with no fields or methods of its own.
 */
package ks.cm.antivirus.find.friends;

/**
 * What a DisplayInfo holds: C, a text built from its key; D, nothing to show.
 */
public enum FriendProfileType {
    C, D
}
