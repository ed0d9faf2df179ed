/*
 * Abstract AsyncTask whose background step asks AdReporter for the ad list of the category stored
 * at construction. The raw List it returns is left to subclasses to use.
 */
package com.alterel.ui.app.market.widget;

import android.os.AsyncTask;

import com.alterel.ui.app.market.AdReporter;

import java.util.List;

/** Fetches the "guess" ads (position 32) of a category off the UI thread. */
abstract class LoadAdsTask extends AsyncTask<Void, Void, List> {
    final String category;

    LoadAdsTask(String category) {
        this.category = category;
    }

    @Override
    protected List doInBackground(Void... params) {
        return AdReporter.loadAds("32", category);
    }
}
