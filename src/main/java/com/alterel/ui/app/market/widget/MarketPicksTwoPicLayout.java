/*
 * Shows a card with a title and two pictures taken from the first two suggested apps of an ad,
 * plus a link to the subject. load copies the parent ad's position onto both suggestions, records
 * each one once per package in a map kept by this view, and then passes the whole map to
 * AdReporter.reportAds. Recording a suggestion with resource type 1001 that has both a context
 * code and a namespace also runs a ContextCodeTask. Each picture and the subject link get their
 * own AdClickListener.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.util.ContextCodeTask;
import com.alterel.resource.ResourceUtil;
import com.picksinit.PicksMob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketPicksTwoPicLayout extends MarketBaseCardLayout {
    
    private TwoPicHolder holder;
    
    /**
     * Package name to Ad. It lives as long as this view, so each report receives every ad recorded
     * so far, not only the two from the current load.
     */
    private Map registeredAds = new HashMap();

    public MarketPicksTwoPicLayout(Context context) {
        super(context);
    }
    
    public MarketPicksTwoPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Protected, so a subclass can inflate a different layout through initView.
     */
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "market_picks_item_two_pic_layout");
    }
    @Override protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        holder = new TwoPicHolder();
        holder.title = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
        holder.app1 = (AppIconImageView) findViewById(ResourceUtil.getId(mContext, "app_1"));
        holder.app2 = (AppIconImageView) findViewById(ResourceUtil.getId(mContext, "app_2"));
        holder.toSubject = findViewById(ResourceUtil.getId(mContext, "to_subject"));
    }

    @Override public void load(Ad ad, int seq, boolean isLoading, boolean needToShowStatistic) {
        String label = ad.getTitle();
        if(!TextUtils.isEmpty(label)) {
            holder.title.setText(label);
        } else {
            holder.title.setText("");
        }
        
        List sugApps = ad.getSugApps();
        // Reads exactly indexes 0 and 1, so sugApps must hold at least two Ad entries or get
        // throws IndexOutOfBoundsException. The position is copied before recording so that each
        // recorded suggestion carries the parent's position.
        for (int i = 0; i <= 1; i++) {
            Ad appAd = (Ad)sugApps.get(i);
            appAd.setPosision(ad.getPosision());
            recordAd(appAd);
        }
        // The report is made after both suggestions are recorded, so new packages from this load
        // are included.
        AdReporter.reportAds(registeredAds, mParentId, null);
        
        // Both pictures load the suggestions' background images, not their icons.
        holder.app1.setDefaultImageType(12);
        holder.app1.setImage(((Ad)(sugApps.get(0))).getBackground(), 0, isLoading, seq);
        holder.app2.setDefaultImageType(12);
        holder.app2.setImage(((Ad)(sugApps.get(1))).getBackground(), 0, isLoading, seq);
        holder.app1.setOnClickListener(new TwoPicFirstClickListener(this, sugApps));
        holder.app2.setOnClickListener(new TwoPicSecondClickListener(this, sugApps));
        holder.toSubject.setOnClickListener(new TwoPicSubjectClickListener(this, ad));
    }
    
    //记录sugApp，每个包名只处理一次
    protected void recordAd(Ad ad) {
        // Skips null ads, ads with an empty package name and packages already in the map. The map
        // entry is added before the task runs, so a later load with the same package never starts
        // the task again.
        if (ad == null || TextUtils.isEmpty(ad.getPkg()) || registeredAds.containsKey(ad.getPkg())){
            return;
        }
        registeredAds.put(ad.getPkg(), ad);
        if (ad.getResType() == 1001) {
            // The task runs only when both the context code and the namespace are non-empty, and
            // it uses the PicksMob instance's context rather than this view's.
            if(!TextUtils.isEmpty(ad.getContextCode()) && !TextUtils.isEmpty(ad.getNameSpace())) {
                new ContextCodeTask(PicksMob.getInstance().getContext(), ad.getContextCode(), ad.getNameSpace()).perform();
            }
        }
    }

    static class TwoPicHolder {
        TextView title;
        AppIconImageView app1;
        AppIconImageView app2;
        View toSubject;
    }

    /**
     * Reports a tap on the first picture against suggestion 0.
     */
    static class TwoPicFirstClickListener extends AdClickListener {
        TwoPicFirstClickListener(MarketPicksTwoPicLayout owner, List sugApps) {
            super(owner, owner.mParentId, (Ad) sugApps.get(0), false);
        }
    }

    /**
     * Reports a tap on the second picture against suggestion 1.
     */
    static class TwoPicSecondClickListener extends AdClickListener {
        TwoPicSecondClickListener(MarketPicksTwoPicLayout owner, List sugApps) {
            super(owner, owner.mParentId, (Ad) sugApps.get(1), false);
        }
    }

    /**
     * Reports a tap on the subject link against the parent ad itself.
     */
    static class TwoPicSubjectClickListener extends AdClickListener {
        TwoPicSubjectClickListener(MarketPicksTwoPicLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, false);
        }
    }
}
