/*
 * Shows the location history of one friend, whose id arrives in the intent extra EXTRA_FRIEND_ID;
 * the screen closes itself if the extra is missing or the database has no such friend. Each
 * onResume posts MSG_REFRESH to a LocationHistoryHandler, replaces any running
 * LocationHistoryLoadThread with a new one, and registers a user notification with the notifier.
 * onPause unregisters that notification, so registration is paired with every resume. The handler,
 * thread and notification are each given this activity, which keeps adapter, list, empty layout
 * and friendId package-visible. The delete-friend menu opens from the toolbar menu button or the
 * hardware menu key.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.adapter.LocationHistoryAdapter;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.impl.UserCollectionNotifierFactory;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

public class LocationHistoryActivity extends KsBaseFragmentActivity implements View.OnClickListener {
    public static final String EXTRA_FRIEND_ID = "friendId";
    /**
     * Message codes for the handler; only MSG_REFRESH is sent from this class.
     */
    static final int MSG_REFRESH = 1;
    static final int MSG_LOAD_COMPLETE = 2;
    static final int MSG_ERROR = 3;
    LocationHistoryAdapter adapter;
    ListView historyList;
    LinearLayout emptyLayout;
    long friendId;
    private LocationHistoryLoadThread loadThread;
    private CommonLoadingDialog loadingDialog;
    private MenuDeleteFriend deleteFriendMenu;
    private ImageButton menuButton;
    private TextView titleText;
    private IUserCollectionNotifier notifier;
    /**
     * Created once with the activity, so the same instance is passed to both register and
     * unregister.
     */
    private IUserCollectionNotifier.UserNotification userNotification = new LocationHistoryNotification(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_history);
        initViews();
        loadFriendFromIntent();
        // Created in onCreate so that it exists before onResume calls registerListener.
        notifier = UserCollectionNotifierFactory.create(getActivityContext(), getSupportLoaderManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the screen comes back.
        loadHistory();
        registerListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.location_history_toolbar).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        ((LinearLayout)findViewById(R.id.top_action_bar_back_btn)).setOnClickListener(this);
        menuButton = (ImageButton) findViewById(R.id.top_action_bar_extra_menu_btn);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this);
        ((TextView)findViewById(R.id.top_action_bar_title)).setText(R.string.fn_map_location_history);
        titleText = (TextView) findViewById(R.id.title);

        historyList = (ListView) findViewById(R.id.list);
        emptyLayout = (LinearLayout)findViewById(R.id.empty);

        deleteFriendMenu = new MenuDeleteFriend(this, FriendMenuSource.TARGET);
    }

    private void loadFriendFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_FRIEND_ID)) {
            friendId = intent.getLongExtra(EXTRA_FRIEND_ID, -1);
            FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
            // The early return keeps the title and the delete menu from being set up for a friend
            // that is not in the database.
            if (friend == null) {
                finish();
                return;
            }
            titleText.setText(getResources().getString(R.string.menu_location_history_title, friend.getName()));
            deleteFriendMenu.setFriendId(friendId);
        } else {
            finish();
        }
    }

    final void loadHistory() {
        // The adapter is built once and reused on later resumes; only the load thread is renewed.
        if (adapter == null) {
            adapter = new LocationHistoryAdapter(this, 2);
            historyList.setAdapter(adapter);
        }

        // The refresh message is queued before the new load thread starts.
        handler.sendEmptyMessage(MSG_REFRESH);
        // A thread still running from an earlier load is cancelled and dropped, so only the newest
        // thread is kept in loadThread.
        if (loadThread != null) {
            if (loadThread.isAlive()) {
                loadThread.cancel();
            }
            loadThread = null;
        }

        loadThread = new LocationHistoryLoadThread(this);
        loadThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_action_bar_back_btn:
            finish();
            break;

        case R.id.top_action_bar_extra_menu_btn:
            deleteFriendMenu.showMenu(menuButton);
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down of the menu key opens the menu; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && deleteFriendMenu != null) {
            deleteFriendMenu.showMenu(menuButton);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    Handler handler = new LocationHistoryHandler(this);

    final void showLoading(){
        // Closing any earlier dialog first keeps repeated calls from stacking loading dialogs.
        hideLoading();

        loadingDialog = CommonLoadingDialog.create(this);
        loadingDialog.setMessageText(R.string.loading_message);
        loadingDialog.setDismissible(false);
        loadingDialog.show();
    }

    final void hideLoading() {
        // A dialog that exists but is no longer showing keeps its reference until the next
        // showLoading replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void registerListener() {
        notifier.registerUserNotification(userNotification);
    }

    private void unregisterListener() {
        notifier.unregisterUserNotification(userNotification);
    }
}
