/*
 * Creates a new CloudPeerService on each call; the context is not used.
 */
package ks.cm.antivirus.find.friends.cloud;

import android.content.Context;

/**
 * Gives the find-family cloud service.
 */
public class CloudPeerFactory {
    public static IFindPeerService getPeerService(Context context) {
        return new CloudPeerService();
    }
}
