/*
 * Builds a two-item popup and turns the chosen item into an Intent. Feedback visibility is fixed
 * at construction, while share visibility can be changed; setExtraItemVisible affects only menus
 * shown after it is called.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.common.utils.CommonUtils;

/**
 * The overflow menu: send feedback by mail and, as the extra item, share the app.
 */
public class MenuFeedback implements PopupMenu.OnMenuItemClickListener {
    private static final int ITEM_FEEDBACK = 1;
    private static final int ITEM_SHARE = 2;

    private final Activity activity;
    private final boolean feedbackVisible;
    private boolean extraItemVisible = true;

    public MenuFeedback(Activity activity, boolean feedbackVisible) {
        this.activity = activity;
        this.feedbackVisible = feedbackVisible;
    }

    public void setExtraItemVisible(boolean visible) {
        extraItemVisible = visible;
    }

    public void showAt(View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        // Both items are always added and only hidden, so their ids stay the same for
        // onMenuItemClick.
        menu.getMenu().add(0, ITEM_FEEDBACK, 0, R.string.ff_menu_feedback).setVisible(feedbackVisible);
        menu.getMenu().add(0, ITEM_SHARE, 0, R.string.ff_menu_share).setVisible(extraItemVisible);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent;
        // Any item other than ITEM_FEEDBACK is treated as share.
        if (item.getItemId() == ITEM_FEEDBACK) {
            // A bare mailto: URI leaves the recipient for the mail app to fill in.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        }
        // The result of startActivitySafely is returned as whether the click was handled.
        return CommonUtils.startActivitySafely(activity, intent);
    }
}
