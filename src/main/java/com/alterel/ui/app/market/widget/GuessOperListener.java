/*
 * One-method callback giving the category and how many cards it got.
 */
package com.alterel.ui.app.market.widget;

/** Told when MarketGuessYouWantLayout has loaded the cards of a category. */
public interface GuessOperListener {
    void onGuessLoaded(String category, int cardCount);
}
