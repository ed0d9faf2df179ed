/*
 * Each call starts a loader under one fixed id; a second collection on the same LoaderManager
 * takes over that loader's results.
 */
package ks.cm.antivirus.find.friends.impl;

import android.content.Context;
import android.support.v4.app.LoaderManager;

/**
 * Gives a screen its view of the family, kept up to date while the screen runs.
 */
public class UserCollectionNotifierFactory {
    public static UserCollection create(Context context, LoaderManager loaderManager) {
        return new UserCollection(context, loaderManager);
    }
}
