/*
 * Shows ad banners in a vertical carousel: a MarketBannerViewPager holds the banners and a
 * BannerIndicatorView holds one dot per added ad. The widget starts hidden, and show and hide
 * switch the visibility, the row height and the pager animation together. addRecommend feeds ads
 * to the pager and dots, and removeByPackage takes a banner out and re-syncs the dots. Each page
 * change checks the matching dot, caches the shown ad in adsByPackage and reports it through
 * AdReporter. Banner taps go to the BannerItemListener.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alterel.ui.app.market.Ad;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.resource.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketRecommandPlayLayout extends LinearLayout{
	
	private Context context;
	
	/**viewpager*/
	MarketBannerViewPager viewPager;
	/**指示器*/
	BannerIndicatorView indicator;
	
	BannerItemListener bannerItemListener;
	
	/**
	 * Keyed by package name; the first Ad seen for a package stays, and later ads with the same
	 * package never replace it.
	 */
	private Map adsByPackage = new HashMap();
	
	public MarketRecommandPlayLayout(Context c){
		this(c, null);
	}
	
	public MarketRecommandPlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		// The layout is attached to this view, so initViews can find its children; initViews must
		// run before hide, because hide pauses the pager's animation.
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_recommand_play_layout"), this, true);
		
		initViews();
		
		hide();
	}
	
	public void show() {
		if (getVisibility() != View.VISIBLE) {
			if (this.viewPager != null) {
				// Caches the ad at index 0 when the widget is shown, so the first banner is in the
				// map before any page-change event.
				this.cacheAd(this.viewPager.getAdById(0));
			}
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			setVisibility(View.VISIBLE);
			resumeAnimation();
		}
	}
	
	public boolean isShowing() {
		return this.getVisibility() == View.VISIBLE;
	}
	
	public boolean isHidden() {
		return View.GONE == this.getVisibility();
	}
	
	public void hide() {
		if (this.getVisibility() != View.GONE) {
			// Collapses the row to 1 pixel as well as setting GONE; show restores wrap-content
			// height.
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
			setVisibility(View.GONE);
			pauseAnimation();
		}
	}
	
	public void setOffscreenPageLimit(int limit) {
		if (this.viewPager != null) {
			this.viewPager.setOffscreenPageLimit(limit);
		}
	}
	
	public void clearAll(){
		viewPager.clearMe();
		indicator.removeAllViews();
	}
	
	private void initViews(){
		viewPager = (MarketBannerViewPager) findViewById(ResourceUtil.getId(this.context, "view_flipper"));
		
		indicator = (BannerIndicatorView) findViewById(ResourceUtil.getId(this.context, "indicator"));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setOnClickBannerItemListener(new BannerClickListener(this));
	}
	
	public int getBannerCount(){
		return viewPager == null ? 0 : viewPager.getBannerCount();
	}
	
	public void setOnBannerItemListener(BannerItemListener listener){
		bannerItemListener = listener;
	}
	
	/**
	 * Adds one dot per ad in adList, then decides dot visibility from the pager's total banner
	 * count, so an earlier batch counts too; a pager left with exactly one banner hides the dots.
	 */
	public void addRecommend(String posId, List adList) {
		this.viewPager.addMarketRecommendMainLayout(posId, adList);
		for (int i = 0; i < adList.size(); i++) {
			indicator.addIndicator();
		}
		// A single banner in the pager hides the dots; any other count shows them.
		if (1 == this.getBannerCount()) {
			indicator.hideIndicators();
		} else {
			indicator.showIndicators();
		}
	}
	
	public void refresh() {
		if (this.viewPager != null) {
			viewPager.notifyDataSetChange();
		}
	}
	
	public void pauseAnimation() {
		viewPager.pauseAnim();
	}
	
	public void resumeAnimation() {
		viewPager.resumeAnim();
	}
	
	/**
	 * Does nothing while hidden or empty; the animation stays paused during removal and resumes
	 * only if banners remain, otherwise the widget hides itself.
	 */
	public void removeByPackage(String pkg) {
		if (isHidden() || 0 == this.getBannerCount()) {
			return;
		}
		this.pauseAnimation();
		boolean removed = viewPager.removeByPackageName(pkg);
		if (removed) {
			indicator.removeIndicator();
			int currentIndex = viewPager.getCurrentItem();
			int count = this.getBannerCount();
			if (count > 0) {
				indicator.clearCheck();
				// Re-checks the dot from the pager's current item modulo the new count, e.g.
				// current item 5 with 3 banners left checks dot 2; the count guard avoids a modulo
				// by zero.
				indicator.check(currentIndex%count);
			}
		}
		if (1 == this.getBannerCount()) {
			indicator.hideIndicators();
		} else {
			indicator.showIndicators();
		}
		if (0 == this.getBannerCount()) {
			this.hide();
		} else {
			this.resumeAnimation();
		}
	}
	
	/**
	 * Skips null ads, ads with an empty package, and packages already cached.
	 */
	private void cacheAd(Ad appAd) {
		if (appAd != null && !TextUtils.isEmpty(appAd.getPkg()) && !adsByPackage.containsKey(appAd.getPkg())) {
			adsByPackage.put(appAd.getPkg(), appAd);
		}
	}
	
	public void reportAd(String pkg) {
		// Hands the whole package cache and the requested package to the reporter, with null as
		// the third argument.
		AdReporter.report(this.adsByPackage, pkg, null);
	}

	/** Checks the dot of the page shown and reports its banner. */
	static class PageChangeListener implements ViewPager.OnPageChangeListener {
		private final MarketRecommandPlayLayout owner;

		PageChangeListener(MarketRecommandPlayLayout owner) {
			this.owner = owner;
		}

		@Override
		public void onPageSelected(int position) {
			// The raw position is reduced modulo the banner count before checking a dot, e.g.
			// position 7 with 3 banners checks dot 1; with no banners no dot is checked.
			int count = owner.getBannerCount();
			if (count > 0) {
				owner.indicator.check(position % count);
			}
			// The ad is looked up by the raw position, not the reduced one, and is cached before
			// it is reported, so the report finds it in the map.
			Ad ad = owner.viewPager.getAdById(position);
			if (ad != null) {
				owner.cacheAd(ad);
				owner.reportAd(ad.getPkg());
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** Hands a tapped banner's ad to the banner item listener. */
	static class BannerClickListener implements MainOperListener {
		private final MarketRecommandPlayLayout owner;

		BannerClickListener(MarketRecommandPlayLayout owner) {
			this.owner = owner;
		}

		@Override
		public void onAdClick(Ad ad) {
			if (owner.bannerItemListener != null) {
				owner.bannerItemListener.onBannerItemClick(ad);
			}
		}
	}
}
