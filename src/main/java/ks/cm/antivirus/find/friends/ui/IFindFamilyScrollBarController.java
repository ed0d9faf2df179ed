/*
 * Declares how a screen drives the family bar. init gives the bar its views and the collection to
 * read and watch. Each kind of click has its own listener type with a set method and a clear
 * method. registerListeners and unregisterListeners bracket the bar's life: FindFriendsActivity2
 * sets its listeners, then registers, and unregisters in onDestroy.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

/**
 * The family avatar bar as its host screen drives it.
 */
public interface IFindFamilyScrollBarController {
    interface AddFriendListener {
        void onAddFriend();
    }

    interface UserSelectListener {
        void onUserSelected(IUser user);
    }

    interface MeSelectListener {
        void onMeSelected();
    }

    interface UserLongClickListener {
        void onUserLongClicked(IUser user);
    }

    interface MeLongClickListener {
        void onMeLongClicked();
    }

    interface SelectedUserDataChangeListener {
        void onSelectedUserDataChanged(IUser user);
    }

    /**
     * querier supplies the users and collectionNotifier reports changes to them; one object may
     * serve as both.
     */
    void init(View view, View container, IUserCollectionQuerier querier,
            IUserCollectionNotifier collectionNotifier);

    void onEmptyAction();

    void setAddFriendListener(AddFriendListener listener);

    void clearAddFriendListener(AddFriendListener listener);

    void setUserSelectListener(UserSelectListener listener);

    void clearUserSelectListener(UserSelectListener listener);

    void setMeSelectListener(MeSelectListener listener);

    void clearMeSelectListener(MeSelectListener listener);

    void setUserLongClickListener(UserLongClickListener listener);

    void clearUserLongClickListener(UserLongClickListener listener);

    void setMeLongClickListener(MeLongClickListener listener);

    void clearMeLongClickListener(MeLongClickListener listener);

    void setSelectedDataChangeListener(SelectedUserDataChangeListener listener);

    void clearSelectedDataChangeListener(SelectedUserDataChangeListener listener);

    /**
     * Called once the listeners are set; each call is paired with unregisterListeners when the
     * host is destroyed.
     */
    void registerListeners();

    void unregisterListeners();
}
