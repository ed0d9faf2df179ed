/*
 * Lets the place-name check report three outcomes instead of a boolean.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * The place name's length check: nothing typed, within the limit, or over it.
 */
enum InputLengthStatus {
    EMPTY, OK, TOO_LONG
}
