/*
 * Popup menu that removes one friend, both here and in the cloud. setFriendId must be called
 * before the menu is clicked. deleteFriend is static, so other screens can reuse the same
 * local-then-cloud removal.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.cloud.CloudPeerFactory;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;

/**
 * The friend screen's menu: one entry, "stop tracking" for a friend I track, "delete" for my
 * pending invitation. Either removes the friend here and in the cloud and closes the screen.
 */
public class MenuDeleteFriend implements PopupMenu.OnMenuItemClickListener {
    private final Activity activity;
    private final FriendMenuSource source;
    /**
     * Holds -1 until setFriendId is called.
     */
    private long friendId = -1;

    public MenuDeleteFriend(Activity activity, FriendMenuSource source) {
        this.activity = activity;
        this.source = source;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        // The single entry gets no item id, so onMenuItemClick does not check which item was
        // chosen.
        menu.getMenu().add(source == FriendMenuSource.TARGET ? R.string.menu_stop_tracking : R.string.menu_delete_friend);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
        if (friend != null) deleteFriend(activity, friend);
        // The screen closes even when no friend was found, so it never stays open on a removed
        // friend.
        activity.finish();
        return true;
    }

    /** Removes the friend from FriendDatabase and ends its invitation in the cloud. */
    static void deleteFriend(Context context, FriendRecord friend) {
        // The local row is deleted first, whatever happens in the cloud. A friend without a peer
        // id exists only locally, so for that friend the removal ends here.
        FriendDatabase.getInstance().deleteFriend(friend.getId());
        if (TextUtils.isEmpty(friend.getPeerId())) return;
        try {
            // The cloud call reports back through DeleteCallback; this catch covers only errors
            // thrown while obtaining the service or starting the call.
            CloudPeerFactory.getPeerService(context).deleteFriend(friend.getPeerId(), new DeleteCallback());
        } catch (Exception e) {
            FindLog.getInstance().logError("deleteFriend", e);
        }
    }

    /**
     * Both outcomes are only logged; a cloud failure does not restore the local row.
     */
    static class DeleteCallback implements IFindPeerService.Callback {
        @Override
        public void onSuccess(String result) {
            FindLog.getInstance().debug("friend deleted in the cloud");
        }

        @Override
        public void onFailure(Exception e) {
            FindLog.getInstance().logError("deleteFriend", e);
        }
    }
}
