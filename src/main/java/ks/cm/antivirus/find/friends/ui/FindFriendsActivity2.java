package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.LocationRecord;
import ks.cm.antivirus.find.friends.impl.MeUser;
import ks.cm.antivirus.find.friends.impl.UserCollection;
import ks.cm.antivirus.find.friends.impl.UserCollectionNotifierFactory;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.UserStatus;

/**
 * The family page: the family bar ("me", then each family member) over the collection. Add
 * friend opens the contact guide; a member still invited or whose invitation failed opens
 * ResendActivity, an accepted one the location history, and "me" the marked places. A long press
 * on a member marks the place where that member was last seen.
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
        if (user.getStatus() == UserStatus.Inviting || user.getStatus() == UserStatus.InviteFail) {
            open(new Intent(this, ResendActivity.class).putExtra("savedFriendId", user.getId()));
        } else if (user.getStatus() == UserStatus.Normal) {
            open(new Intent(this, LocationHistoryActivity.class).putExtra("friendId", user.getId()));
        }
    }

    @Override
    public void onMeSelected() {
        open(new Intent(this, MarkPlaceShowActivity.class));
    }

    @Override
    public void onUserLongClicked(IUser user) {
        ArrayList<LocationRecord> locations = FriendDatabase.getInstance().queryLocations(user.getId());
        if (!locations.isEmpty()) {
            new MarkPlaceDialogHelper(this, user.getId(), locations.get(0), MarkPlaceAction.ADD_MARKER, null)
                    .getDialog().show();
        }
    }
}
