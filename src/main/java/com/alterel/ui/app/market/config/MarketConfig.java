/*
 * Reads the bool resource market_top_enabled from the ad SDK context's package. A missing resource
 * reads as false, because getIdentifier returns 0 and the && stops before getBoolean.
 */
package com.alterel.ui.app.market.config;

import android.content.Context;

import com.picksinit.PicksMob;

/** The market's switches, read from the app's resources. */
public class MarketConfig {

    public static boolean isTopEnabled() {
        Context context = PicksMob.getInstance().getContext();
        int id = context.getResources().getIdentifier("market_top_enabled", "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }
}
