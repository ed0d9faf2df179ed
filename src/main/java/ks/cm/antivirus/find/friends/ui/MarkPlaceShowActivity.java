/*
 * Lists marked places in a ListView backed by a MarkedPlacesAdapter, which a MarkedPlaceLoadThread
 * fills; each resume posts MSG_REFRESH to a MarkPlaceShowHandler and starts a new load thread,
 * replacing one that is still running. A collection notification is registered on resume and
 * unregistered on pause. Item menu actions open a MarkPlaceDialogHelper dialog for the chosen key
 * to enable or disable a reminder or to delete a place, passing no location and no change
 * listener. Scroll states set the adapter's scrolling flag: fling and touch scroll set it, and
 * idle clears it.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.adapter.MarkedPlacesAdapter;
import ks.cm.antivirus.find.friends.impl.UserCollectionNotifierFactory;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

public class MarkPlaceShowActivity extends KsBaseFragmentActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, MenuMarkItem.OnMenuClickListener {
    /**
     * Public codes for the handler; only MSG_REFRESH is sent from this class.
     */
    public static final int MSG_REFRESH = 1;
    public static final int MSG_LOAD_COMPLETE = 2;

    ListView placeList;
    MarkedPlacesAdapter placesAdapter;
    LinearLayout emptyLayout;
    public View headerView;
    public View footerView;
    MenuMarkItem markMenu;
    private IUserCollectionNotifier notifier;
    private IUserCollectionNotifier.CollectionNotification collectionNotification;
    private CommonLoadingDialog loadingDialog;
    private MarkedPlaceLoadThread loadThread;

    /**
     * The notifier is created lazily, so repeated calls return the same instance.
     */
    private IUserCollectionNotifier getNotifier() {
        if (notifier == null) {
            notifier = UserCollectionNotifierFactory.create(this, getSupportLoaderManager());
        }
        return notifier;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_place_show);
        notifier = getNotifier();
        initViews();
        // This runs after the notifier exists and before onResume, whose registerListener skips
        // registering while either is null.
        initNotification();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_action_bar_back_btn:
        // Both the back button and the add button close this screen.
        case R.id.mark_place_add_button:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public void onMenuClick(int id, long key) {
        switch (id) {
        case R.id.mark_place_menu_enable_reminder:
            // The menu key is passed as the helper's friendId argument; the null location is never
            // read on the reminder and delete paths.
            new MarkPlaceDialogHelper(this, key, null, MarkPlaceAction.ENABLE_REMINDER, null).getDialog().show();
            break;

        case R.id.mark_place_menu_disable_reminder:
            new MarkPlaceDialogHelper(this, key, null, MarkPlaceAction.DISABLE_REMINDER, null).getDialog().show();
            break;

        case R.id.mark_place_menu_delete:
            new MarkPlaceDialogHelper(this, key, null, MarkPlaceAction.DELETE_MARKER, null).getDialog().show();
            break;

        default:
            break;
        }
    }

    Handler handler = new MarkPlaceShowHandler(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Registering comes before loading here, so a change posted while the load runs is still
        // delivered.
        registerListener();
        loadPlaces();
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll events are ignored until loadPlaces has created the adapter.
        if (placesAdapter != null) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                placesAdapter.setScrolling(true);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                placesAdapter.setScrolling(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                placesAdapter.setScrolling(true);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void initViews() {
        findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        findViewById(R.id.top_action_bar_back_btn).setOnClickListener(this);
        ((TextView)findViewById(R.id.top_action_bar_title)).setText(R.string.gm_find_by_location_dialog_title);

        placeList = (ListView)findViewById(R.id.mark_place_list);
        placeList.setOnItemClickListener(this);
        placeList.setOnScrollListener(this);
        emptyLayout = (LinearLayout)findViewById(R.id.mark_place_empty);

        // This activity is both the menu's context and its click listener, and receives
        // onMenuClick.
        markMenu = new MenuMarkItem(this, this);
    }

    private void initNotification() {
        collectionNotification = new MarkPlaceCollectionNotification(this);
    }

    final void showLoading(){
        // Hiding first keeps repeated calls from leaving an earlier loading dialog on screen.
        hideLoading();

        loadingDialog = CommonLoadingDialog.create(this);
        loadingDialog.setMessageText(R.string.loading_message);
        loadingDialog.setDismissible(false);
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    final void loadPlaces() {
        // The adapter and its item menu listener are created only once; later calls only refresh
        // and reload.
        if (placesAdapter == null) {
            placesAdapter = new MarkedPlacesAdapter(this);
            placesAdapter.setOnItemMenuListener(new MarkedPlaceItemClickListener(this));
            placeList.setAdapter(placesAdapter);
        }
        handler.sendEmptyMessage(MSG_REFRESH);
        startLoadThread();
    }

    private void startLoadThread() {
        // A thread still alive from an earlier load is cancelled before being replaced, so
        // loadThread refers only to the newest one.
        if(loadThread != null) {
            if(loadThread.isAlive())
                loadThread.cancel();
            loadThread = null;
        }
        loadThread = new MarkedPlaceLoadThread(this);
        loadThread.start();
    }

    public void registerListener() {
        // The null checks cover calls that come before onCreate has set up the notifier and the
        // notification.
        if (notifier != null && collectionNotification != null) {
            notifier.registerCollectionNotification(collectionNotification);
        }
    }

    public void unregisterListener() {
        if (notifier != null && collectionNotification != null) {
            notifier.unregisterCollectionNotification(collectionNotification);
        }
    }
}
