/*
 * Callback with a single no-argument method, called after a guide overlay closes.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * Told when a guide overlay has been dismissed.
 */
public interface OnDismissListener {
    void onDismiss();
}
