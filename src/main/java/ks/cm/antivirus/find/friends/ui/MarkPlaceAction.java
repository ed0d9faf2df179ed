/*
 * The four kinds of dialog MarkPlaceDialogHelper can show for a marked place.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * What a MarkPlaceDialogHelper dialog does.
 */
public enum MarkPlaceAction {
    ADD_MARKER, DELETE_MARKER, ENABLE_REMINDER, DISABLE_REMINDER
}
