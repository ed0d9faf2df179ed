/*
 * Runnable that calls refreshView on SMSResultActivity, so the refresh can be posted and run later
 * on the receiving thread.
 */
package ks.cm.antivirus.find.friends.ui;

/**
 * Shows the friend's current name and detail on the result screen again.
 */
class RefreshTask implements Runnable {
    private final SMSResultActivity activity;

    RefreshTask(SMSResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshView();
    }
}
