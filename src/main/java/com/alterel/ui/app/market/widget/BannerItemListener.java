/*
 * One-method callback that receives the Ad behind the tapped banner.
 */
package com.alterel.ui.app.market.widget;

import com.alterel.ui.app.market.Ad;

/** Told when a banner of MarketRecommandPlayLayout is tapped. */
public interface BannerItemListener {
    void onBannerItemClick(Ad ad);
}
