/*
 * FrameLayout base for banner pages, plus a helper that picks either the banner's own ad or one of
 * its suggested apps by index.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alterel.ui.app.market.Ad;

import java.util.List;

/** Base of the banner pages; the subclass inflates its layout and binds its ad. */
public class MarketBannerItem extends FrameLayout {

    public MarketBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketBannerItem(Context context, Ad ad) {
        super(context);
    }

    /** The banner's ad for app -1, else suggested app number app; null when there is none. */
    static Ad adAt(Ad ad, List suggestedApps, int app) {
        // With two suggested apps, app 1 gives the second one and app 2 gives null. suggestedApps
        // is only read when app is 0 or more.
        return app < 0 ? ad : app < suggestedApps.size() ? (Ad) suggestedApps.get(app) : null;
    }
}
