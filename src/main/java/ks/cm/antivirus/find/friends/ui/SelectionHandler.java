/*
 * Runs on the main looper and turns the bar's item messages into selection changes and listener
 * calls. handleMessage first finds the user in layout.users whose id matches arg1, then branches
 * on what. select moves the selected state between item views and updates layout.selectedUserId,
 * which UserChangeNotification compares against when a member changes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Handles the bar's item messages: a click (33 "me", 34 a user, arg1 the id) selects the item and
 * tells the select listener; a long click (35, 36) tells the long-click listener.
 */
class SelectionHandler extends Handler {
    private final FindFamilyScrollBarLayout layout;

    SelectionHandler(FindFamilyScrollBarLayout layout) {
        // Bound to the main looper, so view changes and listener calls happen on the UI thread,
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        IUser user = null;
        // There is no break, so if two users match after the cast to int, the last one in the list
        // wins; the me messages never use this lookup.
        for (IUser u : layout.users) {
            if ((int) u.getId() == msg.arg1) {
                user = u;
            }
        }
        switch (msg.what) {
            case FindFamilyScrollBarLayout.MSG_ME_SELECTED:
                // The me item is selected by getMeId, not by arg1.
                select(layout.meUser.getMeId());
                if (layout.meSelectListener != null) {
                    layout.meSelectListener.onMeSelected();
                }
                break;
            case FindFamilyScrollBarLayout.MSG_USER_SELECTED:
                // An id that is not in users drops the click without changing the selection.
                if (user != null) {
                    select(user.getId());
                    if (layout.userSelectListener != null) {
                        layout.userSelectListener.onUserSelected(user);
                    }
                }
                break;
            case FindFamilyScrollBarLayout.MSG_ME_LONG_CLICKED:
                if (layout.meLongClickListener != null) {
                    layout.meLongClickListener.onMeLongClicked();
                }
                break;
            case FindFamilyScrollBarLayout.MSG_USER_LONG_CLICKED:
                if (user != null && layout.userLongClickListener != null) {
                    layout.userLongClickListener.onUserLongClicked(user);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unmarks the old item first, then marks the new one; selectedUserId moves to id even when
     * either id has no view.
     */
    private void select(long id) {
        FindFriendsItemView old = layout.itemViews.get(layout.selectedUserId);
        if (old != null) {
            old.setSelected(false);
        }
        layout.selectedUserId = id;
        FindFriendsItemView item = layout.itemViews.get(id);
        if (item != null) {
            item.setSelected(true);
        }
    }
}
