/*
 * Inflates mark_place_menu for one place and passes the clicked item's resource id, together with
 * the place key, to the listener, which maps the id to an action.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.alterel.locatefamily.R;

/**
 * The menu of one marked place: turn its reminder on or off (whichever applies), or delete it.
 */
public class MenuMarkItem {
    public interface OnMenuClickListener {
        void onMenuClick(int menuItemId, long key);
    }

    private final Context context;
    private final OnMenuClickListener listener;

    public MenuMarkItem(Context context, OnMenuClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(View anchor, final long key, boolean reminder) {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.inflate(R.menu.mark_place_menu);
        // Of the two reminder items, the one matching the current state is hidden: with reminder
        // true only "disable" remains, and with false only "enable" remains.
        menu.getMenu().findItem(reminder ? R.id.mark_place_menu_enable_reminder : R.id.mark_place_menu_disable_reminder)
                .setVisible(false);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // key is final so the anonymous listener can capture it; each show() call captures
                // its own key.
                listener.onMenuClick(item.getItemId(), key);
                return true;
            }
        });
        menu.show();
    }
}
