/*
 * Hosts the family bar and turns its clicks into screens. onCreate builds the user collection
 * through the loader manager and hands that one object to the bar as both querier and notifier. It
 * sets this activity as every listener and then registers them, and onDestroy unregisters them.
 * Every screen is opened through open, which ends by reselecting "me".
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.LocationRecord;
import ks.cm.antivirus.find.friends.impl.MeUser;
import ks.cm.antivirus.find.friends.impl.UserCollection;
import ks.cm.antivirus.find.friends.impl.UserCollectionNotifierFactory;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.UserStatus;

/**
 * The family page: the family bar ("me", then each family member) over the collection. Add
 * friend opens the contact guide; a member who invited this phone and waits for the answer opens
 * ResponseInvitationActivity, an accepted one the location history, any other ResendActivity, and
 * "me" the marked places. A long press on a member marks the place where that member was last
 * seen, loading the member's locations from the cloud when none are stored.
 */
public class FindFriendsActivity2 extends KsBaseFragmentActivity implements
        IFindFamilyScrollBarController.AddFriendListener,
        IFindFamilyScrollBarController.UserSelectListener,
        IFindFamilyScrollBarController.MeSelectListener,
        IFindFamilyScrollBarController.UserLongClickListener {
    private FindFamilyScrollBarLayout scrollBar;
    private UserCollection collection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_ff_family_main);
        findViewById(R.id.ff_family_title_bar).setBackgroundColor(
                getResources().getColor(ThemeUtils.getThemeColorRes()));
        collection = UserCollectionNotifierFactory.create(this, getSupportLoaderManager());
        scrollBar = (FindFamilyScrollBarLayout) findViewById(R.id.ff_scroll_bar_layout);
        scrollBar.init(findViewById(R.id.ff_family_root), findViewById(R.id.ff_friends_container),
                collection, collection);
        scrollBar.setAddFriendListener(this);
        scrollBar.setUserSelectListener(this);
        scrollBar.setMeSelectListener(this);
        scrollBar.setUserLongClickListener(this);
        // Registration comes after all four listeners are set; onDestroy undoes it before the
        // activity goes away.
        scrollBar.registerListeners();
        selectMe();
    }

    @Override
    protected void onDestroy() {
        scrollBar.unregisterListeners();
        super.onDestroy();
    }

    /** Selects "me", so that filling the bar opens nothing by itself. */
    private void selectMe() {
        scrollBar.setUsersAndSelect(collection.getUsers(), new MeUser().getMeId());
    }

    /**
     * Reselecting "me" after starting the screen resets the bar, so on return the member just
     * opened is no longer selected and filling the bar starts nothing again.
     */
    private void open(Intent intent) {
        startActivity(intent);
        selectMe();
    }

    @Override
    public void onAddFriend() {
        open(new Intent(this, ChooseFriendGuideActivity.class));
    }

    @Override
    public void onUserSelected(IUser user) {
        // An Inviting member goes to the answer screen only when the stored friend's direction is
        // TARGET. An Inviting member with another direction falls through to ResendActivity, as
        // does every status other than Normal.
        if (user.getStatus() == UserStatus.Inviting
                && FriendDatabase.getInstance().getFriend(user.getId()).getDirection() == FriendDirection.TARGET) {
            // The uri carries the friend id and SOURCE_LIST, the place the answer screen was
            // opened from.
            open(new Intent(this, ResponseInvitationActivity.class).setData(ResponseInvitationActivity
                    .buildSmsFilterUri(user.getId(), ResponseInvitationActivity.SOURCE_LIST)));
        } else if (user.getStatus() == UserStatus.Normal) {
            open(new Intent(this, LocationHistoryActivity.class).putExtra("friendId", user.getId()));
        } else {
            open(new Intent(this, ResendActivity.class).putExtra("savedFriendId", user.getId()));
        }
    }

    @Override
    public void onMeSelected() {
        open(new Intent(this, MarkPlaceShowActivity.class));
    }

    @Override
    public void onUserLongClicked(IUser user) {
        ArrayList<LocationRecord> locations = FriendDatabase.getInstance().queryLocations(user.getId());
        // No stored locations means nothing to mark yet, so a LocationHistoryLoadThread is started
        // with a NewestPlaceHandler for this member instead of opening the dialog now.
        if (locations.isEmpty()) {
            new LocationHistoryLoadThread(this, user.getId(), new NewestPlaceHandler(this, user.getId())).start();
        } else {
            addPlaceAtNewest(user.getId(), locations);
        }
    }

    /** Opens the add-place dialog at the newest of the member's locations, if there is any. */
    final void addPlaceAtNewest(long friendId, List<LocationRecord> locations) {
        // An empty list opens nothing, so a member with no locations leaves the screen unchanged.
        if (!locations.isEmpty()) {
            // Index 0 is treated as the newest, so callers must pass the list newest first.
            new MarkPlaceDialogHelper(this, friendId, locations.get(0), MarkPlaceAction.ADD_MARKER, null)
                    .getDialog().show();
        }
    }
}
