/*
 * Static helpers shared by the market widgets. Store pages open through a view intent on the
 * store's apps address. Shows, clicks and downloads are reported to the ad SDK with an action
 * name, a position id and a package, and handleAdClick then launches the installed app or opens
 * its store details. loadAds turns the SDK's JSON text into Ads through Ad.fromJson. The only
 * state is the heart flag, guarded by the class lock.
 */
package com.alterel.ui.app.market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.resource.ResourceUtil;
import com.picksinit.PicksMob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import ks.cm.antivirus.common.utils.CommonUtils;

/**
 * The market widgets' helpers: views, download buttons, clicks and the reports to the ad SDK.
 */
public class AdReporter {
    private static final String STORE_APPS_URL = "https://play.google.com/store/apps";

    /**
     * Process-wide, so it resets only when the process starts again.
     */
    private static boolean sHeartShown = false;

    public static void openTop(Context context) {
        openStorePage(context, "/top");
    }

    public static void openGame(Context context) {
        openStorePage(context, "/category/GAME");
    }

    public static void openCategory(Context context) {
        openStorePage(context, "/category");
    }

    private static void openStorePage(Context context, String path) {
        // The path is appended to the apps address, for example "/top" for the top list.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APPS_URL + path));
        // Needed because context may be an application context, which can only start an activity
        // in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.startActivitySafely(context, intent);
    }

    /** Sets the visibility only when it differs. */
    public static void setViewVisibility(View view, int visibility) {
        // An equal value is skipped, which avoids a needless call, and a null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            // null shows as empty text.
            view.setText(text == null ? "" : text);
        }
    }

    /** Labels the button "open" for an installed app, "download" otherwise. */
    public static void bindDownloadButton(Button button, Ad ad) {
        String name = ad.isNotInstalled() ? "market_btn_download" : "market_btn_open";
        // getStringId gives 0 when the name is not a string in the ad SDK's package.
        button.setText(ResourceUtil.getStringId(name));
    }

    /** The heart animation plays once per run of the app. */
    public static synchronized boolean shouldHideHeart() {
        // The first call returns false and sets the flag, and every later call returns true; three
        // calls give false, true, true.
        boolean hide = sHeartShown;
        sHeartShown = true;
        return hide;
    }

    /**
     * Reports the click, then opens the app when it is installed, or its store page.
     */
    public static void handleAdClick(Context context, String posId, Ad ad, Object extra, boolean isDownload) {
        // The report goes out before the app or store opens, so it is sent even if neither can be
        // started.
        PicksMob.getInstance().report(isDownload ? "download" : "click", posId, ad.getPkg());
        // An installed package may have no launcher activity; its launch intent is then null and
        // the store details open instead.
        Intent launch = ad.isNotInstalled() ? null
                : context.getPackageManager().getLaunchIntentForPackage(ad.getPkg());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context, launch);
        } else {
            CommonUtils.openPlayStoreDetails(context, ad.getPkg(), "");
        }
    }

    /** The ads that the ad SDK has for category at posId; none when it has no list. */
    public static List loadAds(String posId, String category) {
        try {
            // Text that is not a JSON array makes the JSONArray constructor throw JSONException,
            // and an empty list comes back.
            return Ad.fromJson(new JSONArray(PicksMob.getInstance().requestAds(posId, category)));
        } catch (JSONException e) {
            return new ArrayList();
        }
    }

    /** Reports every ad of the map as shown at posId. */
    public static void reportShow(Map adsByPkg, String posId, Object extra) {
        // Every map value must be an Ad, or the cast throws ClassCastException.
        for (Object ad : adsByPkg.values()) {
            PicksMob.getInstance().report("show", posId, ((Ad) ad).getPkg());
        }
    }

    public static void reportAds(Map adsByPkg, String posId, Object extra) {
        // Does the same as reportShow.
        reportShow(adsByPkg, posId, extra);
    }

    /**
     * Reports the ad of the map whose package is key, or, when key is no package of the map, every
     * ad of the map at position key.
     */
    public static void report(Map adsByPkg, String key, Object extra) {
        // The key is first tried as a package name; on a hit the ad's posision becomes the
        // position id, so posision 4 is reported as "4".
        Ad ad = (Ad) adsByPkg.get(key);
        if (ad != null) {
            PicksMob.getInstance().report("show", String.valueOf(ad.getPosision()), key);
        } else {
            // With no hit, the key itself becomes the position id for every ad.
            reportShow(adsByPkg, key, extra);
        }
    }
}
