/*
 * Loads a category's ads in the background and shows them as a vertical stack of
 * MarketGuessCardLayout cards divided by thin lines. It then grows its own height from 1 to a
 * computed value and reports exposure once the cards are laid out. loadCategory clears state,
 * registers a one-shot layout listener and starts LoadCategoryTask, whose result is dropped if the
 * category has changed meanwhile. Cards are deduplicated by package through shownPkgs and cached
 * in adMap for reporting; removeCardByPkg removes a card with its separator. A GuessOperListener,
 * if set, is told the loaded card count.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alterel.bitmapcache.ViewID;
import com.alterel.resource.ResourceUtil;
import com.alterel.ui.app.market.AdReporter;
import com.alterel.ui.app.market.Ad;
import ks.cm.antivirus.common.utils.DimenUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MarketGuessYouWantLayout extends LinearLayout
{
    Context context;
    private MarketAnimHeart heart;
    /**
     * Package name to Ad, first ad per package wins; sent by reportExposure.
     */
    private Map adMap = new HashMap();
    String category;
    LinearLayout childContainer; 
    /**
     * Kept from registration so the listener can remove itself.
     */
    ViewTreeObserver observer;
    /**
     * Sequence id passed to every card's image load.
     */
    int sequence = ViewID.getSequestForPicks();
    /**
     * Packages added for the current category; cleared by loadCategory.
     */
    HashSet shownPkgs = new HashSet();
    
    GuessOperListener listener;
    
    public MarketGuessYouWantLayout(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(this.context, "market_guess_you_want_view_layout"), this);

        initViews();
    }
    
    private void registerLayoutListener() {
        // Each loadCategory adds a fresh listener; one that has not fired yet stays registered
        // too.
        observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    private void initViews() {
        childContainer = (LinearLayout) findViewById(ResourceUtil.getId(context, "child_container"));
        heart = (MarketAnimHeart) findViewById(ResourceUtil.getId(context, "heart"));
    }
    
    public void setOnMarketGuessOperListener(GuessOperListener maListener) {
        listener = maListener;
    }
    
    /**
     * True when the section is gone but still holds cards, for example after hide while cards
     * remain.
     */
    public boolean shouldShowHeart() {
        return (getVisibility() == View.GONE) && (countCards() > 0);
    }
    
    private void animateIn(int targetHeight) {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        // Starts at 1, the height hide leaves, and reaches the target in 200 ms; the end listener
        // then switches to WRAP_CONTENT.
        valueAnimator.setIntValues(1, targetHeight);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new AnimUpdateListener(this));
        valueAnimator.addListener(new AnimEndListener(this));
        valueAnimator.start();
    }
    
    // Target height in dp: 35 per card with a description, 83 per card, plus fixed padding.
    private int computeTargetHeight() {
        int descCount = countCardsWithDesc();
        int cardCount = countCards();
        // Two cards, one with a description: 1*35 + 2*83 + 7 + 29 = 237 dp, then converted to
        // pixels.
        return DimenUtils.dpToPx(context, descCount * 35 + cardCount * 83 + 7 + 29);
    }
    
    final int countCards() {
        int cardNum = 0;
        // Only card children count; separators are plain Views.
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            if (childContainer.getChildAt(i) instanceof MarketGuessCardLayout) {
                cardNum++;
            }
        }
        return cardNum;
    }
    
    private int countCardsWithDesc() {
        int descCardNum = 0;
        for (int i = 0; i < childContainer.getChildCount(); i++) {
            if (childContainer.getChildAt(i) instanceof MarketGuessCardLayout) {
                MarketGuessCardLayout item = (MarketGuessCardLayout) (childContainer.getChildAt(i));
                // Each card here has been loaded, since the task calls load before adding it, so
                // its ad is set.
                if (!TextUtils.isEmpty(item.ad.getDesc())) {
                    descCardNum++;
                }
            }
        }
        return descCardNum;
    }
    
    /**
     * pkgName must not be null. Only the first matching card goes, with one separator: in card0,
     * sep, card1, sep, card2, removing card1 also removes the sep before card2, and removing card2
     * removes the sep before it. shownPkgs and adMap keep the package.
     */
    public boolean removeCardByPkg(String pkgName) {
        if (childContainer != null) {
            for (int i = 0; i < childContainer.getChildCount(); i++) {
                if (childContainer.getChildAt(i) instanceof MarketGuessCardLayout) {
                    if (pkgName.equals(((MarketGuessCardLayout) (childContainer.getChildAt(i))).ad.getPkg())) {
                        childContainer.removeView(childContainer.getChildAt(i));
                        // The card's follower has moved up to index i.
                        if (i < childContainer.getChildCount()) {
                            childContainer.removeView(childContainer.getChildAt(i));
                        } else if (i > 0) {
                            childContainer.removeView(childContainer.getChildAt(i - 1));
                        }
                        // The section hides only when nothing is left.
                        if (childContainer.getChildCount() == 0) {
                            hide();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    public void refresh() {
        // Animates even when already visible, restarting from height 1.
        animateIn(computeTargetHeight());
        // AdReporter decides whether the heart is hidden or animated.
        if (AdReporter.shouldHideHeart()) {
            heart.setVisibility(GONE);
        } else {
            heart.startHeartAnimation();
        }
    }
    
    /**
     * Clears cards, shown packages and cached ads before loading. An empty category leaves the
     * container empty and starts no task.
     */
    public void loadCategory(String cate) {
        childContainer.removeAllViews();
        category = cate;
        shownPkgs.clear();
        adMap.clear();
        
        // Registered before the task starts, so the exposure report waits for the first layout
        // that shows the cards.
        registerLayoutListener();
        if (!TextUtils.isEmpty(category)) {
            new LoadCategoryTask(this, category).execute();
        }
    }
    
    private void cacheAd(Ad ad) {
        // Ads without a package are neither cached nor reported.
        if (ad != null && !TextUtils.isEmpty(ad.getPkg())) {
            if ((!adMap.containsKey(ad.getPkg()))) {
                adMap.put(ad.getPkg(), ad);
            }
        }
    }
    
    public void hide() {
        if (getVisibility() != View.GONE) {
            // Height 1 is also the starting height of animateIn.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            setVisibility(View.GONE);
        }
    }
    
    public void reportExposure() {
        // Sends every cached ad under the code "32", the same code the three-app row uses.
        AdReporter.reportShow(adMap, "32", null);
    }

    /** Reports the cards' exposure once the view is laid out showing them. */
    static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final MarketGuessYouWantLayout owner;

        GlobalLayoutListener(MarketGuessYouWantLayout owner) {
            this.owner = owner;
        }

        @Override
        public void onGlobalLayout() {
            // Layouts while hidden or before cards arrive are ignored. Once the condition holds,
            // the listener removes itself, so each registration reports once.
            if (owner.getVisibility() == View.VISIBLE && owner.countCards() > 0) {
                // A dead observer throws on removal, so isAlive is checked first.
                if (owner.observer.isAlive()) {
                    owner.observer.removeOnGlobalLayoutListener(this);
                }
                owner.reportExposure();
            }
        }
    }

    /** Sets the height to the animated value. */
    static class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final MarketGuessYouWantLayout owner;

        AnimUpdateListener(MarketGuessYouWantLayout owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ViewGroup.LayoutParams params = owner.getLayoutParams();
            if (params == null) {
                // With no params yet, list params are created and then applied.
                params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
            }
            // The animator was given int values, so the value is an Integer.
            params.height = (Integer) animation.getAnimatedValue();
            owner.setLayoutParams(params);
        }
    }

    /** Leaves the height to the content once the animation ends. */
    static class AnimEndListener extends AnimatorListenerAdapter {
        private final MarketGuessYouWantLayout owner;

        AnimEndListener(MarketGuessYouWantLayout owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // If params are null here, the height stays at its last animated value.
            ViewGroup.LayoutParams params = owner.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                owner.setLayoutParams(params);
            }
        }
    }

    /** Adds one card per new package of the category's ads. */
    static class LoadCategoryTask extends LoadAdsTask {
        private final MarketGuessYouWantLayout owner;

        LoadCategoryTask(MarketGuessYouWantLayout owner, String category) {
            super(category);
            this.owner = owner;
        }

        @Override
        protected void onPostExecute(List ads) {
            // category is the one the task was started with; a late result for an earlier category
            // is ignored.
            if (!category.equals(owner.category)) {
                return;
            }
            for (Object item : ads) {
                Ad ad = (Ad) item;
                // add returns false for a package already shown, including a repeat within the
                // same result.
                if (!owner.shownPkgs.add(ad.getPkg())) {
                    continue;
                }
                int cards = owner.countCards();
                // A separator goes before each card but the first, so n cards leave n-1
                // separators.
                if (cards > 0) {
                    View separator = new View(owner.context);
                    separator.setBackgroundColor(0xffdddddd);
                    owner.childContainer.addView(separator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                }
                MarketGuessCardLayout card = new MarketGuessCardLayout(owner.context);
                card.load(ad, owner.sequence, true, false);
                owner.childContainer.addView(card);
                // The delay grows by 50 ms for each card already present: 0, 50, 100 and so on.
                card.startEnterAnimation(cards * 50);
                owner.cacheAd(ad);
            }
            // An empty or all-duplicate result hides the section.
            if (owner.countCards() > 0) {
                owner.refresh();
            } else {
                owner.hide();
            }
            if (owner.listener != null) {
                // Called even when no card was added, with a count of 0.
                owner.listener.onGuessLoaded(category, owner.countCards());
            }
        }
    }
}
