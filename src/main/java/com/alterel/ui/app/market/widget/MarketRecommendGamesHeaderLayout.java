/*
 * Shows a header row of three fixed game slots, each with an icon, a title and a description.
 * bindAds fills the slots from the first three ads of a list of at least three and caches every ad
 * in the list by package. A tap on a slot reports the click through AdReporter.handleAdClick under
 * the bound category, then passes the ad to the ItemOperListener. show and hide switch visibility
 * and the row height together.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.bitmapcache.ViewID;
import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.resource.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketRecommendGamesHeaderLayout extends RelativeLayout{
	private AppIconImageView icon1;
	private AppIconImageView icon2;
	private AppIconImageView icon3;
	
	private TextView name1;
	private TextView name2;
	private TextView name3;
	
	private TextView desc1;
	private TextView desc2;
	private TextView desc3;
	
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	
	List adList;
	String category;
	
	private Map adsByPackage = new HashMap();
	
	/**
	 * Drawn once per instance from the picks sequence and passed to every setImage call of this
	 * header.
	 */
	private int viewId;
	
	{
		viewId = ViewID.getSequestForPicks();
	
	}
	
	public MarketRecommendGamesHeaderLayout(Context context){
		this(context, null);
	}
	
	public MarketRecommendGamesHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "market_recommend_games_header_layout"), this);
		
		icon1 = (AppIconImageView) findViewById(ResourceUtil.getId(context, "app_icon_1"));
		icon2 = (AppIconImageView) findViewById(ResourceUtil.getId(context, "app_icon_2"));
		icon3 = (AppIconImageView) findViewById(ResourceUtil.getId(context, "app_icon_3"));
		
		name1 = (TextView) findViewById(ResourceUtil.getId(context, "app_name_1"));
		name2 = (TextView) findViewById(ResourceUtil.getId(context, "app_name_2"));
		name3 = (TextView) findViewById(ResourceUtil.getId(context, "app_name_3"));
		
		desc1 = (TextView) findViewById(ResourceUtil.getId(context, "app_desc_1"));
		desc2 = (TextView) findViewById(ResourceUtil.getId(context, "app_desc_2"));
		desc3 = (TextView) findViewById(ResourceUtil.getId(context, "app_desc_3"));
		
		layout1 = (LinearLayout) findViewById(ResourceUtil.getId(context, "app_layout_1"));
		layout2 = (LinearLayout) findViewById(ResourceUtil.getId(context, "app_layout_2"));
		layout3 = (LinearLayout) findViewById(ResourceUtil.getId(context, "app_layout_3"));
		
		// The three listener classes differ only in slot index: 0, 1 and 2.
		layout1.setOnClickListener(new GameClickListener(this));
		layout2.setOnClickListener(new GameClickListener2(this));
		layout3.setOnClickListener(new GameClickListener3(this));
	}
	
	public ItemOperListener itemOperListener;
	
	public void setOnItemOperListener(ItemOperListener listener){
		itemOperListener = listener;
	}
	
	public void bindAds(String category, List adList){
		// A list of fewer than three ads is ignored entirely, and any earlier binding stays on
		// screen; the size check alone also covers an empty list.
		if (null == adList || adList.isEmpty() || adList.size() < 3) {
			return;
		}
		this.adList = adList;
		this.category = category;
		Ad ad = (Ad) this.adList.get(0);
		// The first slot's icon uses default image type 10, the other two use 11.
		icon1.setDefaultImageType(10);
		icon1.setImage(ad.getBackground(), 0, true, viewId);
		String title = ad.getTitle();
		// An empty or null title clears the text, so a rebind cannot leave a previous ad's title
		// in the slot.
		if(!TextUtils.isEmpty(title)){
			name1.setText(title);
		}else{
			name1.setText("");
		}
		String desc = ad.getDesc();
		if(!TextUtils.isEmpty(desc)){
			desc1.setText(desc);
		}else{
			desc1.setText("");
		}
		
		ad = (Ad) this.adList.get(1);
		icon2.setDefaultImageType(11);
		icon2.setImage(ad.getBackground(), 0, true, viewId);
		title = ad.getTitle();
		if(!TextUtils.isEmpty(title)){
			name2.setText(title);
		}else{
			name2.setText("");
		}
		desc = ad.getDesc();
		if(!TextUtils.isEmpty(desc)){
			desc2.setText(desc);
		}else{
			desc2.setText("");
		}
		
		ad = (Ad) this.adList.get(2);
		icon3.setDefaultImageType(11);
		icon3.setImage(ad.getBackground(), 0, true, viewId);
		title = ad.getTitle();
		if(!TextUtils.isEmpty(title)){
			name3.setText(title);
		}else{
			name3.setText("");
		}
		desc = ad.getDesc();
		if(!TextUtils.isEmpty(desc)){
			desc3.setText(desc);
		}else{
			desc3.setText("");
		}
		// Since the list has at least three ads here, len equals the list size: with 5 ads all
		// five are cached, though only three are shown.
		int len = Math.max(adList.size(), 3);
		for (int i = 0; i < len; i++) {
			ad = (Ad)adList.get(i);
			cacheAd(ad);
		}
	}
	
	private void cacheAd(Ad appAd) {
		if (appAd != null && !TextUtils.isEmpty(appAd.getPkg()) && !adsByPackage.containsKey(appAd.getPkg())) {
			adsByPackage.put(appAd.getPkg(), appAd);
		}
	}
	
	public void removeByPackage(String pkg) {
		// Passes the package cache and the package to AdReporter.report, with null as the third
		// argument; no view changes here.
		AdReporter.report(this.adsByPackage, pkg, null);
	}

	public void hide() {
		if (this.getVisibility() != View.GONE) {
			// Shrinks the row to 1 pixel along with GONE; show restores wrap-content height.
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
			setVisibility(View.GONE);
		}
	}
	
	public void show() {
		if (getVisibility() !=  View.VISIBLE) {
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			setVisibility(View.VISIBLE);
		}
	}

	/** Opens the game in the given slot and tells the listener. */
	static class GameClickListener implements OnClickListener {
		private final MarketRecommendGamesHeaderLayout owner;
		private final int slot;

		GameClickListener(MarketRecommendGamesHeaderLayout owner) {
			this(owner, 0);
		}

		GameClickListener(MarketRecommendGamesHeaderLayout owner, int slot) {
			this.owner = owner;
			this.slot = slot;
		}

		@Override
		public void onClick(View v) {
			// Taps before a successful bindAds do nothing; once adList is set it holds at least
			// three ads, so slots 0 to 2 are always in range.
			if (owner.adList == null) {
				return;
			}
			Ad ad = (Ad) owner.adList.get(slot);
			// The click is reported first, then the listener, if one is set, gets the category and
			// the ad.
			AdReporter.handleAdClick(owner.getContext(), owner.category, ad, null, false);
			if (owner.itemOperListener != null) {
				owner.itemOperListener.onItemClick(owner.category, ad);
			}
		}
	}

	static class GameClickListener2 extends GameClickListener {
		GameClickListener2(MarketRecommendGamesHeaderLayout owner) {
			super(owner, 1);
		}
	}

	static class GameClickListener3 extends GameClickListener {
		GameClickListener3(MarketRecommendGamesHeaderLayout owner) {
			super(owner, 2);
		}
	}
}
