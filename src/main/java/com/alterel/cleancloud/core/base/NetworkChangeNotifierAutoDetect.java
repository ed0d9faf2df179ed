/*
 * Maps the active network reported by ConnectivityManager to one of seven connection codes. Once
 * registerReceiver has been called, it pushes the fresh code to the observer on every connectivity
 * broadcast. Registration state lives in mRegistered under the object's monitor, so repeated
 * register or unregister calls do nothing. The observer gets whatever getCurrentConnectionType
 * computes at broadcast time; the intent's extras are not read.
 */
package com.alterel.cleancloud.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Current connection type, and a receiver that tells an observer when it changes. Types: 0
 * unknown, 1 ethernet, 2 WiFi, 3 2G, 4 3G, 5 4G, 6 none.
 */
public class NetworkChangeNotifierAutoDetect extends BroadcastReceiver {
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_2G = 3;
    public static final int CONNECTION_3G = 4;
    public static final int CONNECTION_4G = 5;
    public static final int CONNECTION_NONE = 6;

    public interface Observer {
        void onConnectionTypeChanged(int newConnectionType);
    }

    private final Observer mObserver;
    private final Context mContext;
    private boolean mRegistered;

    public NetworkChangeNotifierAutoDetect(Observer observer, Context context) {
        mObserver = observer;
        // The application context is kept so registerReceiver and unregisterReceiver act on the
        // same context whatever context the caller passed.
        mContext = context.getApplicationContext();
    }

    public synchronized void registerReceiver() {
        if (!mRegistered) {
            mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mRegistered = true;
        }
    }

    public synchronized void unregisterReceiver() {
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null observer, broadcasts are still received but dropped.
        if (mObserver != null) {
            mObserver.onConnectionTypeChanged(getCurrentConnectionType());
        }
    }

    public int getCurrentConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as CONNECTION_NONE.
        if (info == null || !info.isConnected()) {
            return CONNECTION_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return CONNECTION_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile falls through to the subtype switch below; any type other than WiFi,
                // ethernet or mobile returns CONNECTION_UNKNOWN.
                break;
            default:
                return CONNECTION_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return CONNECTION_4G;
            // Every mobile subtype not listed above, including unknown ones, counts as 3G; for
            // example NETWORK_TYPE_UMTS gives 4.
            default:
                return CONNECTION_3G;
        }
    }
}
