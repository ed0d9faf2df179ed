/*
 * Checks BaseFragment before and after it is attached. Unattached, getResourcesSafe gives null.
 * Once a Robolectric activity commits it, the resources and _getString work, and
 * GetGooglePlayUrlFinished passes its url to the onGetGooglePlayUrlFinished hook. UrlFragment
 * records that url so the test can read it.
 */
package com.alterel.basefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.alterel.locatefamily.R;
import com.picksinit.AppType;
import com.picksinit.PicksMob;

import org.junit.Test;

import ks.cm.antivirus.AppTestBase;
import org.robolectric.Robolectric;

public class BaseFragmentTest extends AppTestBase {

    static class UrlFragment extends BaseFragment {
        String url;

        @Override
        protected void onGetGooglePlayUrlFinished(String url) {
            this.url = url;
        }
    }

    @Test
    public void keepsResourcesOnceCreatedAndHandsOnThePlayUrl() {
        PicksMob.getInstance().init(app, AppType.PhoneSecurity, "test");
        UrlFragment fragment = new UrlFragment();
        assertNull(fragment.getResourcesSafe());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commit();
        // Executing pending transactions applies the commit now, so the fragment is attached
        // before the next assertions.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertNotNull(fragment.getResourcesSafe());
        // The fragment's string must equal the application's own for the same id.
        assertEquals(app.getString(R.string.market_guess_like),
                fragment._getString(R.string.market_guess_like));
        fragment.GetGooglePlayUrlFinished("market://details?id=a.b");
        assertEquals("market://details?id=a.b", fragment.url);
    }
}
