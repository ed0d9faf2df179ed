/*
 * Shows one market ad as a large card: views come from an inflated layout and are cached in a
 * holder, then load fills them with the ad's title, description, picture and download button, and
 * shows or hides the guess layout. The one-argument constructor also measures the physical screen
 * diagonal so that load can widen the icon on screens above six inches. Taps on the card and on
 * the button go through two AdClickListener subclasses that differ only in the final flag.
 * loadGuessData passes ad data on to the guess layout once the views are bound.
 */
package com.alterel.ui.app.market.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import ks.cm.antivirus.common.utils.DimenUtils;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.resource.ResourceUtil;

public class MarketPicksBigCardLayout extends MarketBaseCardLayout {
    
    private BigCardHolder holder;
    private Context context;
    /**
     * Computed once, in the one-argument constructor; the attribute constructor leaves it false.
     */
    private boolean isLargeScreen = false;
    /**
     * Icon width in pixels that load applies on large screens: 400 dp converted with the context's
     * density.
     */
    private int imageWidth = 0;
    
    public MarketPicksBigCardLayout(Context context) {
        super(context);
        this.context = context;
        isLargeScreen = isLargeScreen(context);
        imageWidth = DimenUtils.dpToPx(context, 400);
    }
    
    public MarketPicksBigCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override protected void initView(Context context) {
        this.context = context;
        // The field is assigned first because the resource lookups below read this.context rather
        // than the parameter.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_picks_item_big_layout"), this);
        holder = new BigCardHolder();
        holder.button = (MarketButton)findViewById(ResourceUtil.getId(this.context, "btn_download"));
        holder.icon = (AppIconImageView) findViewById(ResourceUtil.getId(this.context, "app_s_icon"));
        holder.advice = (TextView) findViewById(ResourceUtil.getId(this.context, "tv_advice"));
        holder.tag = (TextView) findViewById(ResourceUtil.getId(this.context, "tv_tag"));
        holder.guessLayout = (MarketItemGuessYouLikeLayout) findViewById(ResourceUtil.getId(this.context, "guess_layout"));
    }

    @Override public void load(Ad ad, int seq, boolean isLoading, boolean needToShowStatistic) {
        holder.advice.setText(ad.getTitle());
        holder.tag.setText(ad.getDesc());
        holder.icon.setDefaultImageType(7);
        holder.icon.setImage(ad.getPicUrl(), 0, isLoading, seq);
        // On other screens the icon keeps the width from the layout file.
        if (isLargeScreen) {
            holder.icon.getLayoutParams().width = imageWidth;
        }
        
        AdReporter.bindDownloadButton(holder.button, ad);
        // Each load installs new listeners, so a tap reports the ad now shown and not one bound by
        // an earlier load.
        this.setOnClickListener(new BigCardClickListener(this, ad));
        holder.button.setOnClickListener(new BigCardButtonListener(this, ad));
      
        if (ad.isShowGuess()) {
            holder.guessLayout.refresh();
        } else {
            holder.guessLayout.hide();
        }
    }

    @Override public void loadGuessData(String ads) {
        // Returns quietly if the holder or guess layout has not been bound yet.
        if (holder == null || holder.guessLayout == null) {
            return;
        }
        holder.guessLayout.loadAds(ads);
    }

    /**
     * Diagonal = sqrt((widthPixels/xdpi)^2 + (heightPixels/ydpi)^2) in inches; for example,
     * 1600x2560 px at 320 dpi gives sqrt(25 + 64) ≈ 9.4, which counts as large, while 1080x1920 at
     * 400 dpi gives about 5.5, which does not. A context that is not an Activity has no window
     * manager to ask, so the result is false.
     */
    private boolean isLargeScreen(Context context) {
        if (context instanceof Activity) {

            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

            double x = Math.pow(dm.widthPixels/dm.xdpi,2);
            double y = Math.pow(dm.heightPixels/dm.ydpi,2);
            double screenInches = Math.sqrt(x+y);

            // The test is strictly greater than six, so a diagonal of exactly 6.0 counts as small.
            if(screenInches > 6) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    static class BigCardHolder {
        MarketButton button;
        AppIconImageView icon;
        TextView advice;
        TextView tag;
        MarketItemGuessYouLikeLayout guessLayout;
    }

    /**
     * Listener for the whole card, built with the final flag false.
     */
    static class BigCardClickListener extends AdClickListener {
        BigCardClickListener(MarketPicksBigCardLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, false);
        }
    }

    /**
     * Listener for the download button, built with the final flag true.
     */
    static class BigCardButtonListener extends AdClickListener {
        BigCardButtonListener(MarketPicksBigCardLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, true);
        }
    }
}
