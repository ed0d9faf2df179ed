// Stand-in for the ad SDK's entry point (the vendor SDK is not served by any registry). It keeps
// the context it is set up with and hands it back; it serves no ads.
package com.picksinit;

import android.content.Context;

public class PicksMob {
    private static final PicksMob sInstance = new PicksMob();

    private Context mContext;

    public static PicksMob getInstance() {
        return sInstance;
    }

    public void init(Context context, AppType appType, String channelId) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
