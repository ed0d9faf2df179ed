/*
 * Checks for a connected network before a screen goes on, and shows a long toast when there is
 * none.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.alterel.locatefamily.R;

/**
 * The family needs the network: without one, the screen says so and goes no further.
 */
public class StartupChecker {
    private final Activity activity;

    public StartupChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean check() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network, for example in airplane mode, when this is null; a network
        // that is still connecting counts as absent because isConnected is false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // The toast shows on every failing call, so repeated checks repeat it.
        Toast.makeText(activity, R.string.ff_no_network, Toast.LENGTH_LONG).show();
        return false;
    }
}
