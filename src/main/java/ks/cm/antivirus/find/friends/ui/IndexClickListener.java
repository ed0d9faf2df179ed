/*
 * Opens the choose-friend guide through the activity when the entry screen's index area is tapped.
 */
package ks.cm.antivirus.find.friends.ui;

class IndexClickListener implements FindFriendsIndexView.OnIndexClickListener {
    private final FindFriendsActivity activity;

    IndexClickListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexClick() {
        activity.openChooseFriendGuide();
    }
}
