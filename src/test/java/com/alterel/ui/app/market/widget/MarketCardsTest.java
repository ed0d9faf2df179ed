/*
 * Binds Ad objects parsed from JSON into the market card, header and list layouts, then reads back
 * their text views, visibilities and children by resource name. Clicks are checked through the
 * next activity started on the shadow application. Exposure and download reports are checked
 * through the PicksMob singleton's reports list, whose entries read as action, parent id and
 * package. That list is shared by all tests, so setUp clears it after init.
 */
package com.alterel.ui.app.market.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.resource.ResourceUtil;
import com.alterel.ui.app.market.Ad;
import com.picksinit.AppType;
import com.picksinit.PicksMob;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import ks.cm.antivirus.AppTestBase;

public class MarketCardsTest extends AppTestBase {
    @Before
    public void setUp() {
        // The PicksMob singleton must be initialised before any card reports to it.
        PicksMob.getInstance().init(app, AppType.PhoneSecurity, "test");
        PicksMob.getInstance().reports.clear();
    }

    /**
     * Parses the relaxed JSON used throughout (unquoted keys, single quotes) into an Ad.
     */
    static Ad ad(String json) throws Exception {
        return Ad.fromJson(new JSONObject(json));
    }

    /**
     * Looks the view up by resource name through ResourceUtil; the name must belong to a TextView.
     */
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
        // The description is trimmed, and size and genre are joined with a space into 8 MB Tools.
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

        // Loading an ad without reviewers into the same card hides the line again, so load must
        // reset what the earlier ad set.
        card.load(ad("{title:'Delta',pkg:'com.example.delta'}"), 1, true, false);
        assertEquals(View.GONE, visibility(card, "app_use_num"));
    }

    @Test
    public void tappingTheButtonOpensTheStorePageAndReportsIt() throws Exception {
        MarketPicksGenralCardLayout card = new MarketPicksGenralCardLayout(app);
        // The parent id set here appears in the report as download 30.
        card.setParentId("30");
        card.load(ad("{title:'Beta',pkg:'com.example.beta'}"), 1, true, false);

        card.findViewById(ResourceUtil.getId(app, "btn_download")).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The view intent opens the store details page for the ad's package.
        assertEquals("market://details?id=com.example.beta", intent.getDataString());
        assertEquals("download 30 com.example.beta", PicksMob.getInstance().reports.get(0));
    }

    @Test
    public void bannerCarouselShowsOneDotPerAd() throws Exception {
        MarketRecommandPlayLayout play = new MarketRecommandPlayLayout(app);
        play.addRecommend("41", Ad.fromJson(new JSONArray(
                "[{pkg:'com.example.a'},{pkg:'com.example.b'},{pkg:'com.example.c'}]")));
        play.show();

        assertEquals(3, play.getBannerCount());
        // One indicator dot per banner, three here.
        assertEquals(3, play.indicator.getChildCount());
        assertEquals(View.VISIBLE, play.indicator.getVisibility());

        // Paging to the third banner reports its exposure.
        play.viewPager.setCurrentItem(2);
        assertTrue(PicksMob.getInstance().reports.contains("show 0 com.example.c"));
    }

    @Test
    public void removingAGuessCardTakesItsSeparatorNotTheNextCard() throws Exception {
        MarketGuessYouWantLayout layout = new MarketGuessYouWantLayout(app);
        MarketGuessCardLayout[] cards = new MarketGuessCardLayout[3];
        // Builds card, separator, card, separator, card: five children, with a plain View before
        // every card except the first.
        for (int i = 0; i < cards.length; i++) {
            if (i > 0) {
                layout.childContainer.addView(new View(app));
            }
            cards[i] = new MarketGuessCardLayout(app);
            cards[i].load(ad("{pkg:'com.example.p" + i + "'}"), 1, true, false);
            layout.childContainer.addView(cards[i]);
        }

        layout.removeCardByPkg("com.example.p0");

        // 5 − 2 = 3 children remain: the first card and one separator are gone, and the second
        // card now comes first.
        assertEquals(3, layout.childContainer.getChildCount());
        assertSame(cards[1], layout.childContainer.getChildAt(0));
        assertEquals(2, layout.countCards());
    }

    @Test
    public void guessRowsReportOnlyTheAdsOfTheirLastLoad() throws Exception {
        MarketGuessYouWantLayout want = new MarketGuessYouWantLayout(app);
        want.category = "A";
        // A's load is delivered while A is current, then loadCategory switches to B before B's
        // results arrive.
        new MarketGuessYouWantLayout.LoadCategoryTask(want, "A").onPostExecute(Ad.fromJson(new JSONArray("[{pkg:'com.example.a1'}]")));
        want.loadCategory("B");
        new MarketGuessYouWantLayout.LoadCategoryTask(want, "B").onPostExecute(Ad.fromJson(new JSONArray("[{pkg:'com.example.b1'}]")));
        want.reportExposure();
        assertTrue(PicksMob.getInstance().reports.contains("show 32 com.example.b1"));
        // Only the ads from the last load, B, are reported.
        assertFalse(PicksMob.getInstance().reports.contains("show 32 com.example.a1"));

        MarketItemGuessYouLikeLayout row = new MarketItemGuessYouLikeLayout(app);
        row.bindAds(Ad.fromJson(new JSONArray("[{pkg:'com.example.r1'},{pkg:'com.example.r2'},{pkg:'com.example.r3'}]")));
        // loadAds for another category comes between the two binds, and refresh then reports only
        // the second set.
        row.loadAds("OTHER");
        row.bindAds(Ad.fromJson(new JSONArray("[{pkg:'com.example.s1'},{pkg:'com.example.s2'},{pkg:'com.example.s3'}]")));
        // Clears earlier reports so the checks see only what refresh sends.
        PicksMob.getInstance().reports.clear();
        row.refresh();
        assertTrue(PicksMob.getInstance().reports.contains("show 32 com.example.s1"));
        assertFalse(PicksMob.getInstance().reports.contains("show 32 com.example.r1"));
    }

    @Test
    public void detailsPanelDropsThePreviousAdsDeveloperAndScreenshots() throws Exception {
        MarketDetailsLayout details = new MarketDetailsLayout(app,
                ad("{title:'Eps',download_num:'1,000+',detail_pg:'{developer:\"Foo Games\","
                        + "snap_url:\"file:///s1.png,file:///s2.png\"}'}"), "41");
        assertEquals("Eps", text(details, "app_title"));
        // One container child per screenshot.
        assertEquals(2, ((ViewGroup) details.findViewById(ResourceUtil.getId(app, "container"))).getChildCount());
        assertEquals("Developer : Foo Games", text(details, "app_develop_authorid"));

        // The new ad has no details, so rebinding must clear the developer text and screenshots
        // left from the first ad.
        details.setAd(ad("{title:'Zeta'}"));
        details.bindAd();
        assertEquals("", text(details, "app_develop_authorid"));
        assertEquals(0, ((ViewGroup) details.findViewById(ResourceUtil.getId(app, "container"))).getChildCount());
    }

    @Test
    public void theOtherCardsBindTheirAds() throws Exception {
        MarketPicksGameBigCardLayout game = new MarketPicksGameBigCardLayout(app);
        // The download_num text is cut down to its count, and setTopNum(0) shows as 1.
        game.load(ad("{title:'Kappa',download_num:'Over 1,000,000+ installs'}"), 1, true, false);
        game.setTopNum(0);
        assertEquals("1,000,000+ players", text(game, "app_use_num"));
        assertEquals("1", text(game, "top_num"));

        MarketPicksBigIconLayout icon = new MarketPicksBigIconLayout(app);
        // The big-icon card shows the genre and hides the description even when one is given.
        icon.load(ad("{title:'Lambda',genre:'Tools',desc:'Hidden'}"), 1, true, true);
        assertEquals("Tools", text(icon, "app_use_num"));
        assertEquals(View.GONE, visibility(icon, "app_desc"));

        MarketPicksItemSubjectCardLayout subject = new MarketPicksItemSubjectCardLayout(app);
        subject.load(ad("{title:'Mu',pkg_size:'20 MB',genre:'Music',desc:'Songs'}"), 1, true, true);
        assertEquals("20 MB Music", text(subject, "app_cat"));
        assertEquals("Songs", text(subject, "app_detail"));

        String twoApps = "sug_apps:[{pkg:'com.example.n1'},{pkg:'com.example.n2'}]";
        MarketPicksTwoPicLayout twoPic = new MarketPicksTwoPicLayout(app);
        twoPic.setParentId("35");
        // The two-picture card reports a show for the second suggested app under parent 35.
        twoPic.load(ad("{title:'Nu'," + twoApps + "}"), 1, true, false);
        assertEquals("Nu", text(twoPic, "title"));
        assertTrue(PicksMob.getInstance().reports.contains("show 35 com.example.n2"));

        MarketPicksIconListMainLayout list = new MarketPicksIconListMainLayout(app);
        // Two suggested apps give two icons, and the subject entry is shown.
        list.load(ad("{title:'Xi',mt_type:3," + twoApps + "}"), 1, true, false);
        assertEquals(2, list.holder.iconContainer.getChildCount());
        assertEquals(View.VISIBLE, list.holder.subjectEntryView.getVisibility());
    }

    @Test
    public void headersAndRowsBindTheirAdsAndOpenThem() throws Exception {
        String threeApps = "[{title:'O1',pkg:'com.example.o1'},{title:'O2',pkg:'com.example.o2'},"
                + "{title:'O3',pkg:'com.example.o3'}]";
        MarketRecommendGamesHeaderLayout header = new MarketRecommendGamesHeaderLayout(app);
        header.bindAds("GAME", Ad.fromJson(new JSONArray(threeApps)));
        assertEquals("O2", text(header, "app_name_2"));
        // Clicking the second app's layout opens the second ad's store page.
        header.findViewById(ResourceUtil.getId(app, "app_layout_2")).performClick();
        assertEquals("market://details?id=com.example.o2", shadowOf(app).getNextStartedActivity().getDataString());

        MarketItemGuessYouLikeLayout row = new MarketItemGuessYouLikeLayout(app);
        row.bindAds(Ad.fromJson(new JSONArray(threeApps)));
        // refresh makes the hidden row visible again, fills its third title and reports its
        // exposure.
        row.hide();
        row.refresh();
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("O3", text(row, "app_tv_3"));
        assertTrue(PicksMob.getInstance().reports.contains("show 32 com.example.o1"));

        MarketRecommendLayout recommend = new MarketRecommendLayout(app, null);
        // Editor name and recommendation are joined as Ed: Nice.
        recommend.bindAd(ad("{editor_name:'Ed',editor_recommend:'Nice',app_show_type:1001,sug_apps:" + threeApps + "}"), true);
        assertEquals("Ed: Nice", text(recommend, "tv_advice"));
        assertEquals(View.VISIBLE, visibility(recommend, "app_layout"));

        MarketCategoryLayout category = new MarketCategoryLayout(app);
        // The game button opens the store's GAME category page.
        category.findViewById(ResourceUtil.getId(app, "btn_game")).performClick();
        assertEquals("https://play.google.com/store/apps/category/GAME",
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
