package com.alterel.ui.app.market.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alterel.resource.ResourceUtil;
import com.alterel.ui.app.market.Ad;
import com.picksinit.AppType;
import com.picksinit.PicksMob;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketCardsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PicksMob.getInstance().init(app, AppType.PhoneSecurity, "test");
        PicksMob.getInstance().reports.clear();
    }

    static Ad ad(String json) throws Exception {
        return Ad.fromJson(new JSONObject(json));
    }

    private String text(View card, String id) {
        return ((TextView) card.findViewById(ResourceUtil.getId(app, id))).getText().toString();
    }

    private int visibility(View card, String id) {
        return card.findViewById(ResourceUtil.getId(app, id)).getVisibility();
    }

    @Test
    public void bigAndGeneralCardsShowTheirAds() throws Exception {
        MarketPicksBigCardLayout big = new MarketPicksBigCardLayout(app);
        big.load(ad("{title:'Alpha',desc:'Quick notes',pkg:'com.example.alpha'}"), 1, true, true);
        assertEquals("Alpha", text(big, "tv_advice"));
        assertEquals("Quick notes", text(big, "tv_tag"));

        MarketPicksGenralCardLayout general = new MarketPicksGenralCardLayout(app);
        general.load(ad("{title:'Beta',desc:' Photo tools ',pkg_size:'8 MB',genre:'Tools',mt_type:1,"
                + "pkg:'com.example.beta'}"), 1, true, true);
        assertEquals("Beta", text(general, "app_name"));
        assertEquals("8 MB Tools", text(general, "app_use_num"));
        assertEquals("Photo tools", text(general, "app_desc"));
        assertEquals(View.VISIBLE, visibility(general, "app_desc"));
        assertEquals("Download", text(general, "btn_download"));
    }

    @Test
    public void guessCardHidesTheReviewersLineWhenThereAreNone() throws Exception {
        MarketGuessCardLayout card = new MarketGuessCardLayout(app);
        card.load(ad("{title:'Gamma',reviewers:'120',pkg:'com.example.gamma'}"), 1, true, false);
        assertEquals(View.VISIBLE, visibility(card, "app_use_num"));
        assertEquals("120 like it", text(card, "app_use_num"));

        card.load(ad("{title:'Delta',pkg:'com.example.delta'}"), 1, true, false);
        assertEquals(View.GONE, visibility(card, "app_use_num"));
    }

    @Test
    public void tappingTheButtonOpensTheStorePageAndReportsIt() throws Exception {
        MarketPicksGenralCardLayout card = new MarketPicksGenralCardLayout(app);
        card.setParentId("30");
        card.load(ad("{title:'Beta',pkg:'com.example.beta'}"), 1, true, false);

        card.findViewById(ResourceUtil.getId(app, "btn_download")).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.beta", intent.getDataString());
        assertEquals("download 30 com.example.beta", PicksMob.getInstance().reports.get(0));
    }

    @Test
    public void bannerCarouselShowsOneDotPerAd() throws Exception {
        MarketRecommandPlayLayout play = new MarketRecommandPlayLayout(app);
        play.addRecommend("41", Ad.fromJson(new org.json.JSONArray(
                "[{pkg:'com.example.a'},{pkg:'com.example.b'},{pkg:'com.example.c'}]")));
        play.show();

        assertEquals(3, play.getBannerCount());
        assertEquals(3, play.indicator.getChildCount());
        assertEquals(View.VISIBLE, play.indicator.getVisibility());

        play.viewPager.setCurrentItem(2);
        assertTrue(PicksMob.getInstance().reports.contains("show 0 com.example.c"));
    }

    @Test
    public void removingAGuessCardTakesItsSeparatorNotTheNextCard() throws Exception {
        MarketGuessYouWantLayout layout = new MarketGuessYouWantLayout(app);
        MarketGuessCardLayout[] cards = new MarketGuessCardLayout[3];
        for (int i = 0; i < cards.length; i++) {
            if (i > 0) {
                layout.childContainer.addView(new View(app));
            }
            cards[i] = new MarketGuessCardLayout(app);
            cards[i].load(ad("{pkg:'com.example.p" + i + "'}"), 1, true, false);
            layout.childContainer.addView(cards[i]);
        }

        layout.removeCardByPkg("com.example.p0");

        assertEquals(3, layout.childContainer.getChildCount());
        assertSame(cards[1], layout.childContainer.getChildAt(0));
        assertEquals(2, layout.countCards());
    }

    @Test
    public void detailsPanelDropsThePreviousAdsDeveloper() throws Exception {
        MarketDetailsLayout details = new MarketDetailsLayout(app,
                ad("{title:'Eps',download_num:'1,000+',detail_pg:'{developer:\"Foo Games\"}'}"), "41");
        assertEquals("Eps", text(details, "app_title"));
        assertEquals("Developer : Foo Games", text(details, "app_develop_authorid"));

        details.setAd(ad("{title:'Zeta'}"));
        details.bindAd();
        assertEquals("", text(details, "app_develop_authorid"));
    }
}
