/*
 * Holds one ad, its position id and whether a tap counts as a download. On a tap it passes them to
 * AdReporter.handleAdClick with the owner view's context, not the tapped view's, and with no extra
 * data.
 */
package com.alterel.ui.app.market.widget;

import android.view.View;

import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;

/** Opens a market view's ad on a tap, reported at the view's position id. */
class AdClickListener implements View.OnClickListener {
    private final View owner;
    private final String posId;
    private final Ad ad;
    private final boolean isDownload;

    AdClickListener(View owner, String posId, Ad ad, boolean isDownload) {
        this.owner = owner;
        this.posId = posId;
        this.ad = ad;
        this.isDownload = isDownload;
    }

    @Override
    public void onClick(View v) {
        AdReporter.handleAdClick(owner.getContext(), posId, ad, null, isDownload);
    }
}
