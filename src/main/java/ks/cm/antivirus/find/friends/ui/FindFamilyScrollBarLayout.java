/*
 * Horizontal bar that shows a fixed "me" item followed by one item per user, tracks which item is
 * selected and scrolls to it. init() must run first: it looks up the child views, creates the
 * id-to-item map and the MeUser, and wires the scroll listener. setUsersAndSelect() posts work to
 * the UI thread. rebuildItems() recreates every item, settles a valid selection and, when it has
 * to pick a new one, reports it to the select listeners. scrollToUser() scrolls by item width and
 * sends a selection message to the shared handler, and registerListeners()/unregisterListeners()
 * attach and detach the change notifications.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alterel.locatefamily.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ks.cm.antivirus.find.friends.impl.MeUser;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier.CollectionNotification;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier.UserNotification;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;
import ks.cm.antivirus.find.friends.interfaces.UserStatus;

public class FindFamilyScrollBarLayout extends RelativeLayout implements
    IFindFamilyScrollBarController {
  private final static String TAG = FindFamilyScrollBarLayout.class.getSimpleName();

  /**
   * Handler message codes; scrollToUser sends MSG_ME_SELECTED or MSG_USER_SELECTED with the id in
   * arg1.
   */
  public final static int MSG_ME_SELECTED = 33;
  public final static int MSG_USER_SELECTED = 34;
  public final static int MSG_ME_LONG_CLICKED = 35;
  public final static int MSG_USER_LONG_CLICKED = 36;

  FindFriendsHorizontalScrollView scrollView;
  private View friendsContainer;
  /**
   * Items keyed by user id; the "me" item is stored under key 0.
   */
  HashMap<Long, FindFriendsItemView> itemViews;
  View meView;
  private ImageView meAvatar;
  View leftArrow;

  final Context context;
  private IUserCollectionNotifier collectionNotifier;
  IUserCollectionQuerier querier;
  List<IUser> users = new ArrayList<IUser>();
  MeUser meUser;
  private int itemWidth;
  private final long noUserId = 0;
  /**
   * -1 means no selection yet; rebuildItems replaces it with a listed user's id or the me id.
   */
  long selectedUserId = -1;
  /**
   * Holds a horizontal pixel offset: rebuildItems sets it to the user's position times itemWidth,
   * or to 0 for me.
   */
  int selectedIndex = -1;

  AddFriendListener addFriendListener;
  UserSelectListener userSelectListener;
  MeSelectListener meSelectListener;
  UserLongClickListener userLongClickListener;
  MeLongClickListener meLongClickListener;
  SelectedUserDataChangeListener selectedDataChangeListener;

  /**
   * Created once per layout, so unregisterListeners removes the same objects that
   * registerListeners added.
   */
  private UserNotification userNotification = new UserChangeNotification(this);
  private CollectionNotification collectionNotification = new CollectionChangeNotification(this);

  public FindFamilyScrollBarLayout(Context context) {
    super(context);
    this.context = context;
  }

  public FindFamilyScrollBarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public FindFamilyScrollBarLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  @Override
  protected void onFinishInflate() {}

  @Override
  public void init(View view, View container, IUserCollectionQuerier querier,
      IUserCollectionNotifier collectionNotifier) {
    itemViews = new HashMap<Long, FindFriendsItemView>();
    // meAvatar comes from the passed-in view, while the me view, left arrow and scroll view are
    // looked up inside this layout.
    meAvatar = (ImageView) view.findViewById(R.id.ff_friends_me_avatar);
    friendsContainer = container;
    meView = findViewById(R.id.ff_friends_me_view);
    leftArrow = findViewById(R.id.ff_friends_left_arrow);
    this.collectionNotifier = collectionNotifier;
    this.querier = querier;
    scrollView = (FindFriendsHorizontalScrollView) findViewById(R.id.ff_scroll_bar_view);
    meUser = new MeUser();
    scrollView.setScrollStateListener(new ScrollStateListener(this));
  }

  public void setUsers(List<IUser> users) {
    setUsersAndSelect(users, -1);
  }

  /**
   * The cast requires the context to be an Activity, and runOnUiThread lets callers on any thread
   * hand over a new list.
   */
  public void setUsersAndSelect(List<IUser> users, long userId) {
    ((Activity) context).runOnUiThread(new SetUsersRunnable(this, users, userId));
  }

  @Override
  public void onEmptyAction() {}

  /**
   * Every item is rebuilt from scratch, so the map and the container match the current users list.
   */
  final void rebuildItems() {
    ((LinearLayout) friendsContainer).removeAllViews();
    itemViews.clear();
    FindFriendsItemView item = null;
    // The me item is created first and marked selected only when selectedUserId is 0.
    item =
        new FindFriendsItemView(context, friendsContainer, meUser, selectedUserId == 0,
            handler);
    // The final itemViews.get(selectedUserId) needs meUser.getMeId() to equal this key 0
    // whenever "me" ends up selected.
    itemViews.put((long) 0, item);
    int count = users.size();
    for (int i = 0; i < count; i++) {
      item =
          new FindFriendsItemView(context, friendsContainer, users.get(i),
              selectedUserId == users.get(i).getId(), handler);
      itemViews.put(users.get(i).getId(), item);
    }
    View firstItem = ((ViewGroup) friendsContainer).getChildAt(0);
    // measure(0, 0) passes UNSPECIFIED specs and gives the first item's natural width, which is
    // then used as the width of every item when computing scroll offsets.
    firstItem.measure(0, 0);
    itemWidth = firstItem.getMeasuredWidth();
    meAvatar.setOnClickListener(new AddFriendClickListener(this));
    // no valid selection: pick the first usable user, otherwise select "me"
    if (selectedUserId == -1
        || (selectedUserId != meUser.getMeId() && (!itemViews
            .containsKey(selectedUserId)))) {
      // Reached when nothing is selected yet, or when the selected id is neither the me id nor a
      // key of the rebuilt map.
      IUser user = null;
      boolean noUserSelected = true;
      for (int i = 0; i < users.size(); i++) {
        user = users.get(i);
        // Only non-null users with Normal status that are active and available can be picked.
        // Example: with users [A pending, B normal, active, available] and itemWidth 120, B is
        // selected and selectedIndex becomes 1*120 = 120.
        if (user == null || user.getStatus() != UserStatus.Normal || !user.isActive()
            || !user.isAvailable()) {
          continue;
        }
        noUserSelected = false;
        selectedUserId = user.getId();
        if (userSelectListener != null) {
          userSelectListener.onUserSelected(user);
        }
        selectedIndex = i * itemWidth;
        break;
      }
      // If no user qualifies, the selection falls back to me at offset 0.
      if (noUserSelected) {
        selectedUserId = meUser.getMeId();
        if (meSelectListener != null) {
          meSelectListener.onMeSelected();
        }
        selectedIndex = 0;
      }
    }
    (itemViews.get(selectedUserId)).setSelected(true);
    ViewTreeObserver observer = friendsContainer.getViewTreeObserver();
    if (observer.isAlive()) {
      observer.addOnPreDrawListener(new ItemPreDrawListener(this, observer));
    }
    if (scrollView.isHorizontalFadingEdgeEnabled()) {
      leftArrow.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void setAddFriendListener(AddFriendListener listener) {
    // Null arguments are ignored by every setter.
    if (listener != null) addFriendListener = listener;
  }

  @Override
  public void clearAddFriendListener(AddFriendListener listener) {
    // Clearing nulls the field whenever a non-null listener is passed, even one other than the
    // stored listener; each clear method behaves the same way.
    if (listener != null) addFriendListener = null;
  }

  @Override
  public void setUserSelectListener(UserSelectListener listener) {
    if (listener != null) userSelectListener = listener;
  }

  @Override
  public void clearUserSelectListener(UserSelectListener listener) {
    if (listener != null) userSelectListener = null;
  }

  @Override
  public void setMeSelectListener(MeSelectListener listener) {
    if (listener != null) meSelectListener = listener;
  }

  @Override
  public void clearMeSelectListener(MeSelectListener listener) {
    if (listener != null) meSelectListener = null;
  }

  @Override
  public void setUserLongClickListener(UserLongClickListener listener) {
    if (listener != null) userLongClickListener = listener;
  }

  @Override
  public void clearUserLongClickListener(UserLongClickListener listener) {
    if (listener != null) userLongClickListener = null;
  }

  @Override
  public void setMeLongClickListener(MeLongClickListener listener) {
    if (listener != null) meLongClickListener = listener;
  }

  @Override
  public void clearMeLongClickListener(MeLongClickListener listener) {
    if (listener != null) meLongClickListener = null;
  }

  @Override
  public void setSelectedDataChangeListener(SelectedUserDataChangeListener listener) {
    if (listener != null) selectedDataChangeListener = listener;
  }

  @Override
  public void clearSelectedDataChangeListener(SelectedUserDataChangeListener listener) {
    if (listener != null) selectedDataChangeListener = null;
  }

  public void scrollToUser(long userId) {
    Message m = new Message();
    // Any id other than the me id is searched for in users; a missing id leaves the scroll where
    // it is, but the message is still sent.
    if (userId != meUser.getMeId()) {
      m.what = MSG_USER_SELECTED;
      int userIndex = -1;
      for (int i = 0; i < users.size(); i++) {
        if (users.get(i).getId() == userId) {
          userIndex = i;
          break;
        }
      }
      // Offsets leave out the me item: a user at position 2 with itemWidth 120 scrolls to x 240.
      if (userIndex != -1) scrollView.smoothScrollTo(userIndex * itemWidth, 0);
    } else {
      m.what = MSG_ME_SELECTED;
      scrollView.smoothScrollTo(0, 0);
    }
    // The long id is cast to int, so only its low 32 bits travel in arg1.
    m.arg1 = (int) userId;
    handler.sendMessage(m);
  }

  /**
   * Set with the other field initializers at construction, so it exists before rebuildItems passes
   * it to the items.
   */
  private final Handler handler = new SelectionHandler(this);

  @Override
  public void registerListeners() {
    collectionNotifier.registerUserNotification(userNotification);
    collectionNotifier.registerCollectionNotification(collectionNotification);
  }

  @Override
  public void unregisterListeners() {
    collectionNotifier.unregisterUserNotification(userNotification);
    collectionNotifier.unregisterCollectionNotification(collectionNotification);
  }

  public void refreshUserNames() {
    FindFriendsItemView view = null;
    // Returns early before init() has created the map.
    if (itemViews == null || users == null) return;
    for (IUser u : users) {
      // Users that have no item yet, for example before the next rebuild, are skipped.
      view = itemViews.get(u.getId());
      if (view != null) view.setUserName();
    }
  }
}
