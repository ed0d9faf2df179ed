// Stand-in for the ad SDK's entry point (the vendor SDK is not served by any registry). It keeps
// the context it is set up with and hands it back, and records the reports it is given, where a
// test can read them; it serves no ads.
package com.picksinit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PicksMob {
    private static final PicksMob sInstance = new PicksMob();

    private Context mContext;

    /** Each report as "action posId pkg". */
    public final List<String> reports = new ArrayList<String>();

    public static PicksMob getInstance() {
        return sInstance;
    }

    public void init(Context context, AppType appType, String channelId) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** The ads for a category at a position, as a JSON array; the stand-in has none. */
    public String requestAds(String posId, String category) {
        return "[]";
    }

    /** Takes a report of an ad's show, click or download at a position. */
    public synchronized void report(String action, String posId, String pkg) {
        reports.add(action + " " + posId + " " + pkg);
    }
}
