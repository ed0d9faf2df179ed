/*
 * Binds a row of three recommended apps, each an icon and a title, from the first three ads of a
 * loaded list, and opens an ad when its slot is tapped. loadAds clears the list, hides the row and
 * starts LoadGuessTask, whose result goes to bindAds. bindAds fills the slots, rebuilds adMap and
 * reports exposure, but it does not change visibility. So after loadAds the row stays hidden until
 * refresh, which shows it and binds again only while shouldShowHeart holds.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.bitmapcache.ViewID;
import com.alterel.resource.ResourceUtil;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.ui.app.market.Ad;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row of exactly three recommended apps with a heart animation. All ads of the bound list are
 * cached for exposure reporting.
 */
public class MarketItemGuessYouLikeLayout extends LinearLayout
{
    private Context context;
    private MarketAnimHeart heart;
    private AppIconImageView icon1;
    private AppIconImageView icon2;
    private AppIconImageView icon3;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    
    private Map adMap = new HashMap();
    /**
     * Null until a list of at least three is bound; the slot listeners read it at tap time.
     */
    List ads;
    /**
     * Shared sequence id for the three icon loads.
     */
    private int sequence = ViewID.getSequestForPicks();
    
    public MarketItemGuessYouLikeLayout(Context context)
    {
        super(context);
        init(context);
    }
    
    public MarketItemGuessYouLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_item_guess_you_like_layout"), this);
        
        heart = (MarketAnimHeart) findViewById(ResourceUtil.getId(this.context, "heart"));
        
        findViewById(ResourceUtil.getId(this.context, "root_layout")).setOnClickListener(new RootClickListener());
        
        icon1 = (AppIconImageView) findViewById(ResourceUtil.getId(this.context, "app_1"));
        icon2 = (AppIconImageView) findViewById(ResourceUtil.getId(this.context, "app_2"));
        icon3 = (AppIconImageView) findViewById(ResourceUtil.getId(this.context, "app_3"));
        
        title1 = (TextView) findViewById(ResourceUtil.getId(this.context, "app_tv_1"));
        title2 = (TextView) findViewById(ResourceUtil.getId(this.context, "app_tv_2"));
        title3 = (TextView) findViewById(ResourceUtil.getId(this.context, "app_tv_3"));
        
        layout1 = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "app_layout_1"));
        layout2 = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "app_layout_2"));
        layout3 = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "app_layout_3"));
        
        // The three slots map to list indices 0, 1 and 2.
        layout1.setOnClickListener(new AppClickListener(this));
        layout2.setOnClickListener(new AppTwoClickListener(this));
        layout3.setOnClickListener(new AppThreeClickListener(this));
    }
    
    public boolean shouldShowHeart() {
        // True only while hidden with a bound list, which is the state loadAds leaves once its
        // task binds.
        return (getVisibility() == View.GONE) && (adCount() >= 3);
    }
    
    private int adCount() {
        return ads == null ? 0 : ads.size();
    }
    
    public void bindAds(List ads) {
        // Lists that are empty or too short return before anything changes; after loadAds the
        // field is null, so refresh then does nothing.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        if (ads.size() < 3) {
            return;
        }
        this.ads = ads;
        
        //bind app 1
        Ad data1 = (Ad) this.ads.get(0);
        // Only the first icon is given a default image type here.
        icon1.setDefaultImageType(1);
        icon1.setImage(data1.getPicUrl(), 0, true, sequence);
        String title_1 = data1.getTitle();
        if (!TextUtils.isEmpty(title_1)) {
            title1.setText(title_1);
        } else {
            title1.setText("");
        }
        
        //bind app 2
        Ad data2 = (Ad) this.ads.get(1);
        icon2.setImage(data2.getPicUrl(), 0, true, sequence);
        String title_2 = data2.getTitle();
        if (!TextUtils.isEmpty(title_2)) {
            title2.setText(title_2);
        } else {
            title2.setText("");
        }
        
        //bind app 3
        Ad data3 = (Ad) this.ads.get(2);
        icon3.setImage(data3.getPicUrl(), 0, true, sequence);
        String title_3 = data3.getTitle();
        if (!TextUtils.isEmpty(title_3)) {
            title3.setText(title_3);
        } else {
            title3.setText("");
        }
        
        // size is at least 3 here, so this caches every ad, including those beyond the three
        // shown. Ads of an earlier list are dropped first.
        adMap.clear();
        for (int i = 0, count = Math.max(ads.size(), 3); i < count; i++) {
            cacheAd((Ad) ads.get(i));
        }

        // Each bind reports exposure again, for the ads of this list only.
        reportExposure();
    }
    
    protected void reportAdClick(Ad ad) {
        // Uses the same "32" code as the exposure report.
        AdReporter.handleAdClick(getContext(), "32", ad, null, false);
    }
    
    public void refresh() {
        if (shouldShowHeart()) {
            show();
            // Rebinding the same list reports its exposure again.
            bindAds(ads);
            if (AdReporter.shouldHideHeart()) {
                heart.setVisibility(GONE);
            } else {
                heart.startHeartAnimation();
            }
        }
    }
    
    public void loadAds(String cate) {
        // Cleared first, so a tap or a refresh before the result arrives finds no list.
        ads = null;
        hide();
        
        if (!TextUtils.isEmpty(cate)) {
            new LoadGuessTask(this, cate).execute();
        }
    }
    
    private void cacheAd(Ad ad) {
        if (ad != null && !TextUtils.isEmpty(ad.getPkg())) {
            // Within one list the first ad per package wins.
            if ((!adMap.containsKey(ad.getPkg()))) {
                adMap.put(ad.getPkg(), ad);
            }
        }
    }
    
    public void hide() {
        if (getVisibility() != View.GONE) {
            // Unlike the other sections, hide here changes only the visibility and keeps the
            // layout params.
            setVisibility(View.GONE);
        }
    }
    
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 上报曝光
     */
    public void reportExposure() {
        AdReporter.reportShow(adMap, "32", null);
    }

    /** Keeps taps on the row from reaching the card below it. */
    static class RootClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /** Opens the app in the given slot of the row. */
    static class SlotClickListener implements OnClickListener {
        private final MarketItemGuessYouLikeLayout owner;
        private final int slot;

        SlotClickListener(MarketItemGuessYouLikeLayout owner, int slot) {
            this.owner = owner;
            this.slot = slot;
        }

        @Override
        public void onClick(View v) {
            // Each bound list had at least three entries when it was bound, so slots 0 to 2 were
            // in range at that time.
            if (owner.ads != null) {
                owner.reportAdClick((Ad) owner.ads.get(slot));
            }
        }
    }

    static class AppClickListener extends SlotClickListener {
        AppClickListener(MarketItemGuessYouLikeLayout owner) {
            super(owner, 0);
        }
    }

    static class AppTwoClickListener extends SlotClickListener {
        AppTwoClickListener(MarketItemGuessYouLikeLayout owner) {
            super(owner, 1);
        }
    }

    static class AppThreeClickListener extends SlotClickListener {
        AppThreeClickListener(MarketItemGuessYouLikeLayout owner) {
            super(owner, 2);
        }
    }

    /** Binds the category's ads. */
    static class LoadGuessTask extends LoadAdsTask {
        private final MarketItemGuessYouLikeLayout owner;

        LoadGuessTask(MarketItemGuessYouLikeLayout owner, String category) {
            super(category);
            this.owner = owner;
        }

        @Override
        protected void onPostExecute(List ads) {
            // No category check is made here: a late result binds whatever it loaded, and bindAds
            // ignores null or short lists.
            owner.bindAds(ads);
        }
    }
}
