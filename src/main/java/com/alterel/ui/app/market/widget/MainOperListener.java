/*
 * One-method callback that receives the Ad of the banner that was tapped.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.Ad;

/** Told when an ad of a MarketRecommendMainLayout banner is tapped. */
public interface MainOperListener {
    void onAdClick(Ad ad);
}
