/*
 * Keeps the banner pages in a list that the private adapter serves directly, so every change to
 * the list must be followed by notifyDataSetChange for the pager to see it. Each page is built
 * once, when its ad is added, and the adapter attaches that same view rather than creating one.
 * Automatic turning is a Runnable that posts itself again each time; resumeAnim starts it and
 * pauseAnim stops it. The click listener is stored so that banners added later get it too.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.ui.app.market.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of banner pages, one MarketRecommendMainLayout per ad, that turns to the next page every
 * few seconds while its animation runs.
 */
public class MarketBannerViewPager extends ViewPager {
    private static final long TURN_DELAY_MS = 5000;

    private final List<MarketRecommendMainLayout> banners = new ArrayList<MarketRecommendMainLayout>();
    private final BannerAdapter adapter = new BannerAdapter();
    private MainOperListener bannerClickListener;
    private boolean animating = false;

    /**
     * The Runnable posts itself again on every run, so the chain keeps going until pauseAnim
     * removes it. With one banner or none it only waits.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (getBannerCount() > 1) {
                // Wraps from the last page to the first: with 3 banners, page 2 turns to (2+1)%3 =
                // 0.
                setCurrentItem((getCurrentItem() + 1) % getBannerCount(), true);
            }
            postDelayed(this, TURN_DELAY_MS);
        }
    };

    public MarketBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * Gives null for an index outside the list rather than throwing.
     */
    public Ad getAdById(int index) {
        return index >= 0 && index < banners.size() ? banners.get(index).ad : null;
    }

    public int getBannerCount() {
        return banners.size();
    }

    /** Taps on the banners go to listener. */
    public void setOnClickBannerItemListener(MainOperListener listener) {
        bannerClickListener = listener;
        for (MarketRecommendMainLayout banner : banners) {
            banner.setOnRecommandOperListener(listener);
        }
    }

    public void addMarketRecommendMainLayout(String posId, List ads) {
        for (Object ad : ads) {
            MarketRecommendMainLayout banner = new MarketRecommendMainLayout(getContext(), (Ad) ad);
            banner.setPosId(posId);
            banner.setOnRecommandOperListener(bannerClickListener);
            banner.bindAd();
            banners.add(banner);
        }
        notifyDataSetChange();
    }

    /** Removes the banner of package pkg; false when there is none. */
    public boolean removeByPackageName(String pkg) {
        for (int i = 0; i < banners.size(); i++) {
            Ad ad = banners.get(i).ad;
            // A null pkg never matches. Only the first matching banner is removed, and later
            // banners of the same package stay.
            if (ad != null && pkg != null && pkg.equals(ad.getPkg())) {
                banners.remove(i);
                notifyDataSetChange();
                return true;
            }
        }
        return false;
    }

    public void clearMe() {
        banners.clear();
        notifyDataSetChange();
    }

    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    public void pauseAnim() {
        animating = false;
        removeCallbacks(turnPage);
    }

    public void resumeAnim() {
        // Without this flag, a second resume would post a second chain and the pages would turn
        // twice per delay.
        if (!animating) {
            animating = true;
            postDelayed(turnPage, TURN_DELAY_MS);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View banner = banners.get(position);
            // A view can have only one parent, so a banner still in the container is not added
            // again.
            if (banner.getParent() == null) {
                container.addView(banner);
            }
            return banner;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Pages move or go when banners are removed, so each is placed again. */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
