/*
 * Shows one game ad as a large card with a background picture, an app strip with icon, name, badge
 * and player count, and the guess layout. initView inflates the layout into this view and caches
 * the child views in a holder that load then fills. The player count comes from the first "digits
 * with comma groups followed by a plus sign" run in the ad's download text. Taps on the whole card
 * and on the app strip go through two AdClickListener subclasses that differ only in the final
 * flag. load must run before setTopNum, because load hides the rank label.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.resource.ResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketPicksGameBigCardLayout extends MarketBaseCardLayout {

    private GameBigCardHolder holder;
    
    public MarketPicksGameBigCardLayout(Context context) {
        super(context);
    }
    
    public MarketPicksGameBigCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void initView(Context context) {
        inflateLayout(context, this);
    }

    public void initViews() {
        holder = new GameBigCardHolder();
        holder.icon = (AppIconImageView) findViewById(ResourceUtil.getId(mContext, "app"));
        holder.bigImage = (AppIconImageView) findViewById(ResourceUtil.getId(mContext, "image_big"));
        holder.appLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "app_layout"));
        holder.name = (TextView) findViewById(ResourceUtil.getId(mContext, "app_name"));
        holder.tag = (ImageView) findViewById(ResourceUtil.getId(mContext, "app_tag"));
        holder.useNum = (TextView) findViewById(ResourceUtil.getId(mContext, "app_use_num"));
        holder.topNum = (TextView) findViewById(ResourceUtil.getId(mContext, "top_num"));
        holder.guessLayout = (MarketItemGuessYouLikeLayout) findViewById(ResourceUtil.getId(mContext, "guess_layout"));
    }

    /**
     * The views are looked up on this view, so the group passed in must be this view or inside it;
     * initView passes this.
     */
    public void inflateLayout(Context context, ViewGroup viewgroup) {
        LayoutInflater.from(context)
            .inflate(ResourceUtil.getLayoutId(mContext, "market_picks_item_game_big_card_layout"), viewgroup);
        initViews();
    }

    @Override public void load(Ad ad, int seq, boolean isLoading, boolean needToShowStatistic) {
        String label = ad.getTitle();
        if(!TextUtils.isEmpty(label)) {
            holder.name.setText(label);
        } else {
            holder.name.setText("");
        }
        
        // The label is the parsed count, a space, then the localized string resource; for example
        // "1,000,000+" becomes "1,000,000+ " followed by that text.
        String players = parseDownloadNum(ad.getDownloadNum()) + " " +
                mContext.getResources().getString(ResourceUtil.getStringId("market_picks_game_player"));
        
        holder.useNum.setText(players);
        // Hidden on every load; setTopNum shows it for the top three.
        holder.topNum.setVisibility(View.GONE);
        holder.icon.setImage(ad.getPicUrl(), 0, isLoading, seq);
        
        holder.bigImage.setDefaultImageType(13);
        // The large picture is the ad's background image, not its icon.
        holder.bigImage.setImage(ad.getBackground(), 0, isLoading, seq);
        
        // Tag 1 shows the new badge, tag 2 shows the hot badge, and any other value hides the
        // badge.
        switch (ad.getAppTag()) {
            default:
                AdReporter.setViewVisibility(holder.tag, View.GONE);
                break;
            case 1:
                AdReporter.setViewVisibility(holder.tag, View.VISIBLE);
                holder.tag.setImageResource(ResourceUtil.getDrawableId(mContext, "market_app_new"));
                break;
            case 2:
                AdReporter.setViewVisibility(holder.tag, View.VISIBLE);
                holder.tag.setImageResource(ResourceUtil.getDrawableId(mContext, "market_app_hot"));
                break;
        }

        setOnClickListener(new GameBigCardClickListener(this, ad));
        // The app strip has its own listener with the final flag true; a tap anywhere else on the
        // card uses the false one.
        holder.appLayout.setOnClickListener(new GameBigCardAppClickListener(this, ad));
       
        if(ad.isShowGuess()) holder.guessLayout.refresh();
        else holder.guessLayout.hide();
    }
    
    /**
     * Returns the first match of the pattern, or "0" when there is none. For example "over 10,000+
     * plays" gives "10,000+", while "5000" without a plus sign gives "0". The pattern is compiled
     * again on every call.
     */
    private String parseDownloadNum(String msg) { 
        Pattern pattern = Pattern.compile("\\d+(,\\d+)*\\+"); 
        Matcher matcher = pattern.matcher(msg); 
        if(matcher.find()){ 
            return matcher.group(); 
        } 
        return "0"; 
   }   
   
   /**
    * topNum is zero-based: 0 through 2 show ranks 1 through 3 and hide the badge, and anything
    * higher leaves the label hidden.
    */
   @Override public void setTopNum(int topNum) {
       topNum += 1;
       if(topNum <= 3){
           holder.topNum.setVisibility(View.VISIBLE);
           holder.topNum.setText(String.valueOf(topNum));
           AdReporter.setViewVisibility(holder.tag, View.GONE);
       }
   }

    @Override public void loadGuessData(String ads) {
        // Returns quietly if the views have not been bound yet.
        if (holder == null || holder.guessLayout == null) {
            return;
        }
        holder.guessLayout.loadAds(ads);
    }

    static class GameBigCardHolder {
        AppIconImageView icon;
        AppIconImageView bigImage;
        LinearLayout appLayout;
        TextView name;
        TextView useNum;
        TextView topNum;
        ImageView tag;
        MarketItemGuessYouLikeLayout guessLayout;
    }

    static class GameBigCardClickListener extends AdClickListener {
        GameBigCardClickListener(MarketPicksGameBigCardLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, false);
        }
    }

    static class GameBigCardAppClickListener extends AdClickListener {
        GameBigCardAppClickListener(MarketPicksGameBigCardLayout owner, Ad ad) {
            super(owner, owner.mParentId, ad, true);
        }
    }
}
