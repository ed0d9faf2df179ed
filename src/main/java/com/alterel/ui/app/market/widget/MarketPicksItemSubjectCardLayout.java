/*
 * Shows one subject ad as a card with a large background picture, a small icon, a title, a detail
 * line, a category line and a download button. initView inflates the layout into this view and
 * caches the child views in a holder that load fills on every bind. There is no guess layout and
 * no rank handling here. Taps on the card and on the button use two AdClickListener subclasses
 * that differ only in the final flag.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.resource.ResourceUtil;

public class MarketPicksItemSubjectCardLayout extends MarketBaseCardLayout {
    
    private SubjectCardHolder holder;
    
    public MarketPicksItemSubjectCardLayout(Context context) {
        super(context);
    }
    
    public MarketPicksItemSubjectCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void initView(Context context) {
        inflateLayout(context, this);
    }
    
    public void initViews() {
        holder = new SubjectCardHolder();
        holder.icon = (AppIconImageView) findViewById(ResourceUtil.getId(mContext, "app_s_icon")); 
        holder.title = (TextView) findViewById(ResourceUtil.getId(mContext, "app_title"));
        holder.detail = (TextView) findViewById(ResourceUtil.getId(mContext, "app_detail"));
        holder.cat = (TextView) findViewById(ResourceUtil.getId(mContext, "app_cat"));
        holder.bigImage = (AppIconImageView) findViewById(ResourceUtil.getId(mContext, "image_big"));
        holder.button = (MarketButton) findViewById(ResourceUtil.getId(mContext, "btn_download"));
    }

    /**
     * The views are looked up on this view, so the group passed in must be this view or inside it;
     * initView passes this.
     */
    public void inflateLayout(Context context, ViewGroup viewgroup) {
        LayoutInflater.from(context)
            .inflate(ResourceUtil.getLayoutId(mContext, "market_app_subject_card_item"), viewgroup);
        initViews();
    }

    @Override public void load(Ad ad, int seq, boolean isLoading, boolean needToShowStatistic) {
        String label = ad.getTitle();
        // An empty title sets empty text, so a reused card drops the previous title.
        if(!TextUtils.isEmpty(label)) {
            holder.title.setText(label);
        } else {
            holder.title.setText("");
        }
        
        // With statistics on, a non-blank size gets a trailing space before the genre, for example
        // "8MB Puzzle". Unlike the list rows, the category line is never hidden, even when its
        // text is blank.
        String sizeAndGenre = ad.getpkg_size();
        if(needToShowStatistic) {
            if(!TextUtils.isEmpty(sizeAndGenre.trim())) {
                sizeAndGenre = sizeAndGenre + " ";
            }
            sizeAndGenre = sizeAndGenre + ad.getGenre();
        }
        holder.cat.setText(sizeAndGenre);
        
        holder.detail.setText(getDesc(ad.getDesc()));
        // The icon and the large picture use different default image types before loading their
        // URLs; the large one loads the ad's background.
        holder.icon.setDefaultImageType(0);
        holder.icon.setImage(ad.getPicUrl(), 0, isLoading, seq);
        
        holder.bigImage.setDefaultImageType(1);
        holder.bigImage.setImage(ad.getBackground(), 0, isLoading, seq);
  
        // Both listeners are replaced on each load, so taps report the ad now shown.
        setOnClickListener(new SubjectCardClickListener(this, ad));
        AdReporter.bindDownloadButton(holder.button, ad);
        holder.button.setOnClickListener(new SubjectCardButtonListener(this, ad));
    }

    static class SubjectCardHolder {
        AppIconImageView icon;
        AppIconImageView bigImage;
        TextView title;
        TextView detail;
        TextView cat;
        MarketButton button;
    }

    /**
     * Card tap, final flag false.
     */
    static class SubjectCardClickListener extends AdClickListener {
        SubjectCardClickListener(MarketPicksItemSubjectCardLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, false);
        }
    }

    /**
     * Button tap, final flag true.
     */
    static class SubjectCardButtonListener extends AdClickListener {
        SubjectCardButtonListener(MarketPicksItemSubjectCardLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, true);
        }
    }
}
