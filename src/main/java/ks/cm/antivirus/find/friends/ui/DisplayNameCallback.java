/*
 * Receives the cloud's reply to the result screen's display-name update and only logs it, a
 * success as a debug line and a failure with its exception. Nothing on screen changes either way.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;

/**
 * The cloud's answer to the display-name update of the result screen; only logged.
 */
class DisplayNameCallback implements IFindPeerService.Callback {
    DisplayNameCallback(SMSResultActivity activity) {
    }

    @Override
    public void onSuccess(String result) {
        FindLog.getInstance().debug("display name updated");
    }

    @Override
    public void onFailure(Exception e) {
        FindLog.getInstance().logError("Update display name failed", e);
    }
}
