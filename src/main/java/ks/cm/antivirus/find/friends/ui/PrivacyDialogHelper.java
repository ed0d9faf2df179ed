/*
 * Wraps a CommonShowDialog with the privacy texts and routes its result. The positive button
 * stores acceptance in GlobalPref and calls the accept listener; any other action calls the
 * optional cancel listener. shouldShow() reads the same preference, so callers can check it before
 * building the dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.main.GlobalPref;

/**
 * The privacy notice of location sharing. Agreeing is remembered, so it is shown until then.
 */
public class PrivacyDialogHelper {
    public interface OnAcceptListener {
        void onAccept();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private final CommonShowDialog dialog;

    public PrivacyDialogHelper(Activity activity, OnAcceptListener accept) {
        this(activity, accept, null);
    }

    public PrivacyDialogHelper(Activity activity, final OnAcceptListener accept, final OnCancelListener cancel) {
        dialog = CommonShowDialog.create(activity);
        // create may return null; the helper then does nothing, show() is a no-op and isShowing()
        // returns false.
        if (dialog == null) {
            return;
        }
        dialog.initViews();
        dialog.setTitleText(R.string.ff_privacy_title);
        dialog.setContentText(R.string.ff_privacy_content);
        dialog.setPositiveButtonText(R.string.ff_privacy_agree);
        dialog.setOnActionListener(new CommonShowDialog.OnActionListener() {
            @Override
            public void onAction(int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Stored before the listener runs, so shouldShow() already returns false
                    // inside onAccept.
                    GlobalPref.getInstance().setFindFamilyPrivacyAccepted(true);
                    accept.onAccept();
                } else if (cancel != null) {
                    cancel.onCancel();
                }
            }
        });
    }

    /** Whether the user has yet to agree to the notice. */
    public static boolean shouldShow() {
        return !GlobalPref.getInstance().isFindFamilyPrivacyAccepted();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
