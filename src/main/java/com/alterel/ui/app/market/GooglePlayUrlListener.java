/*
 * An implementer receives one string, the resolved store URL, when the lookup finishes.
 */
package com.alterel.ui.app.market;

/** Told the Google Play URL that an ad's click link leads to. */
public interface GooglePlayUrlListener {
    void GetGooglePlayUrlFinished(String url);
}
