/*
 * Shows one saved friend, chosen by the "savedFriendId" intent extra: its name, detail, avatar and
 * a hint message built from the name. onCreate wires the views before it loads the friend, because
 * loading sets the menu's friend id and writes into the text views. onResume reads the record
 * again and closes the screen if it no longer exists. The retry button and the title-bar menu both
 * lead toward deleting the friend. The button does this through a confirmation dialog whose
 * buttons are handled by separate listener classes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FindFamilyUtils;
import ks.cm.antivirus.find.friends.DisplayInfo;
import ks.cm.antivirus.find.friends.FriendAvatarLoader;
import ks.cm.antivirus.find.friends.FriendProfileType;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;

public class ResendActivity extends KsBaseActivity implements View.OnClickListener {

    /**
     * Read from the intent, or -1 when the extra is absent; every later step looks the record up
     * again by this id rather than keeping the record.
     */
    private long friendId;

    private FriendAvatarLoader photoLoader;

    private TextView nameView;

    private TextView detailView;

    private TextView hintView;

    private Button actionButton;

    private ImageButton menuButton;

    /**
     * Package-visible; built in initViews with the resend source and given the friend id only
     * after loadFriend finds the record.
     */
    MenuDeleteFriend friendMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resend);
        // Must run before loadFriend, which calls friendMenu.setFriendId and fills nameView and
        // the other views; in the other order those fields would still be null.
        initViews();
        loadFriend();
    }

    private void initViews() {
        // The title bar and its shadow both take the current theme color, so they read as one
        // strip.
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        findViewById(R.id.toolbar_shadow).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));

        ((LinearLayout)findViewById(R.id.top_back)).setOnClickListener(this);
        nameView = (TextView)findViewById(R.id.friend_name);
        detailView = (TextView)findViewById(R.id.friend_detail);
        actionButton = (Button)findViewById(R.id.btn_retry);
        actionButton.setOnClickListener(this);
        hintView = (TextView)findViewById(R.id.txt_common_wait_desc);
        menuButton = (ImageButton)findViewById(R.id.title_menu_button);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this);
        friendMenu = new MenuDeleteFriend(this, FriendMenuSource.SOURCE_RESEND);
    }

    private void loadFriend() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no extra the id is -1; whenever the lookup returns null the activity finishes
            // before any loader or menu setup.
            friendId = intent.getLongExtra("savedFriendId", -1);
            FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
            if (friend == null) {
                finish();
                return;
            }
            photoLoader = new FriendAvatarLoader(this, friendId, findViewById(R.id.friend_photo), 0, false);
            photoLoader.loadAvatar();
            friendMenu.setFriendId(friend.getId());
            // refreshView does its own lookup by friendId instead of reusing the record just
            // loaded.
            refreshView();
        }
    }

    private void refreshView() {
        // Fetched fresh on every call, so a record changed or removed while the screen was hidden
        // shows up on resume.
        FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
        if (friend != null) {
            nameView.setText(friend.getName());
            detailView.setText(friend.getDetail());
            // The formatted send_hit_message string goes through Html.fromHtml, so its markup is
            // rendered rather than shown as text.
            hintView.setText(Html.fromHtml(getString(R.string.send_hit_message, friend.getName())));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.btn_retry:
                // On this screen the retry button opens the delete confirmation rather than
                // sending anything.
                showDeleteDialog();
                break;
            case R.id.title_menu_button:
                friendMenu.showMenu(menuButton);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = false;
        // The hardware menu key opens the same popup as the title-bar button, only on the down
        // action; every other key goes to the base class.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN) && (friendMenu != null)) {
            friendMenu.showMenu(menuButton);
            isDone = true;
        } else {
            isDone = super.onKeyDown(keyCode, event);
        }
        return isDone;
    }

    private void showDeleteDialog() {
        // The record is read again so the dialog shows the current name, and its peer id selects
        // the description text.
        FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
        CommonShowDialog dlg = CommonShowDialog.create(this, R.layout.dialog_delete_friend);
        
        final DisplayInfo displayInfo = FindFamilyUtils.getDisplayInfo(
            this, friend.getPeerId());
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout customView = 
            (LinearLayout)inflater.inflate(R.layout.dialog_custom_delete, null);
        
        TextView title = (TextView)customView.findViewById(R.id.msgTextView);
        title.setText(getResources().getString(R.string.confirm_delete_title,
            friend.getName()));
        TextView detail = (TextView)customView.findViewById(R.id.txt_detail);
        detail.setText(displayInfo.description);
        // For profile type D the detail line is hidden even though its text was already set.
        if (displayInfo.profileType == FriendProfileType.D) {
            customView.findViewById(R.id.txt_detail).setVisibility(View.GONE);
        }
        
        dlg.setTitleBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        dlg.setButtonsVisible(true, false);
        dlg.setTitleIcon(R.drawable.ic_dialog_danger);
        dlg.setPositiveButtonText(R.string.delete);
        dlg.setNegativeButtonText(R.string.cancel);
        dlg.setCustomView(customView);
        // The confirm listener receives the record and the dialog; the cancel listener receives
        // only the dialog.
        dlg.setOnPositiveClickListener(new DeleteConfirmListener(this, friend, dlg));
        dlg.setOnNegativeClickListener(new DeleteCancelListener(this, dlg));
        dlg.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start this runs right after onCreate's refreshView, so the record is read
        // twice.
        refreshView();
    }
}
