/*
 * Screen shown while no SOURCE friend record exists. It offers the entry points for adding one and
 * shows the count of pending TARGET records as badges. onCreate builds the views and, once
 * StartupChecker passes, either starts device registration or loads the user collection directly.
 * onResume runs the SMS check when the preference asks for it and registers the invitation
 * receiver, which onPause removes again. If any SOURCE friend exists, it starts
 * FindFriendsActivity2 and finishes; otherwise it refreshes the badge and shows a one-time tip.
 * The set icon, the banner and the bottom button all go through the privacy dialog when it is due,
 * then to the choose-friend guide.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.CommonUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.SmsFilter;
import ks.cm.antivirus.find.friends.cloud.CloudIdentity;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.impl.UserCollectionControllerImpl;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController.IRestoreOperation;
import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.FriendReportEvent;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ShowDialog;

public class FindFriendsActivity extends KsBaseFragmentActivity implements View.OnClickListener {
  /**
   * Setting this to true makes switchIfFamilyExists move on to the second screen every time.
   */
  private static final boolean DEBUG = false;
  private RelativeLayout bannerLayout;
  private ImageView bannerImage;
  private MenuFeedback menuFeedback;
  private ImageButton menuButton;
  private View friendsPanel;
  private View inviteePanel;
  private ImageView badgeIcon;
  private TextView badgeText;
  ResultHandler resultHandler = new ResultHandler(this);
  /**
   * Guide dialog from showGuideDialog; onClick ignores the entry buttons while it is showing.
   */
  CommonShowDialog dialog = null;
  /**
   * Last operation handed to tryRestore; while restoreBlocked is true, tryRestore returns without
   * storing anything or showing a dialog.
   */
  IRestoreOperation restoreOperation = null;
  boolean restoreBlocked = false;
  private FindFriendsIndexView indexView;
  private PrivacyDialogHelper privacyDialog;
  private StartupChecker startupChecker;
  ShowDialog tipDialog = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.s_ff_friends_list);
    initTitleBars();
    startupChecker = new StartupChecker(this);
    // Registration and the first-entry report only happen when the startup check passes; the views
    // are built either way.
    if (startupChecker.check()) {
      checkDeviceRegistration();
      // The first-entry event is reported only once, because the flag is cleared right after.
      if (GlobalPref.getInstance().isFindFamilyFirstEnter()) {
        FindReporter.getInstance().report(new FriendReportEvent(17, 12));
        GlobalPref.getInstance().setFindFamilyFirstEnter(false);
      }
    }
  }

  private void checkDeviceRegistration() {
    try {
      boolean hasDeviceId = !TextUtils.isEmpty(GlobalPref.getInstance().getFindFamilyDeviceId());
      FindLog.getInstance().debug("has Device Id: " + hasDeviceId);

      // With no stored device id the device registers first and the outcome goes to
      // FamilyRegisterCallback; with an id, the collection loads directly.
      if (!hasDeviceId) {
        FindFamilyRegisterTask.create(
            CloudIdentity.getIdentityName(this),
            CloudIdentity.getIdentityKey(this),
            GlobalPref.getInstance().getFindFamilyRegisterInfo(),
            new FamilyRegisterCallback(this)).execute();
      } else {
        loadUserCollection();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final void loadUserCollection() {
    // A new controller is made on each call, and results arrive through UserCollectionCallback,
    // which holds this activity.
    IUserCollectionController controller = new UserCollectionControllerImpl();
    try {
      controller.load(new UserCollectionCallback(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showPrivacyDialog() {
    // Each call makes a new helper and replaces the field; once the field is set, tryRestore no
    // longer opens a privacy dialog.
    privacyDialog = new PrivacyDialogHelper(this, new PrivacyAcceptListener(this), new PrivacyCancelListener(this));
    privacyDialog.show();
  }

  void tryRestore(IRestoreOperation operation) {
    if (restoreBlocked) {
      return;
    }
    // The operation is stored even when no dialog is opened below.
    restoreOperation = operation;

    // avoid repeat show privacy dialog
    if (privacyDialog == null || !privacyDialog.isShowing()) {
      // A privacy dialog opens only if none was ever created here and PrivacyDialogHelper says it
      // is due; otherwise the guide dialog opens. Nothing opens while a privacy dialog is already
      // showing.
      if (privacyDialog == null && PrivacyDialogHelper.shouldShow())
        showPrivacyDialog();
      else
        showGuideDialog();
    }
  }

  final void showGuideDialog() {
    dialog = CommonShowDialog.create(this, R.layout.s_ff_setguide_dialog);
    // create may return null, in which case nothing is shown and the field stays null.
    if (dialog != null) {
      dialog.setTitleText(R.string.ff_guide_set);
      dialog.setContentText(R.string.ff_guide_set_me_content);
      dialog.setButtonsVisible(true, false);
      dialog.initViews();
      dialog.setCheckBoxVisible(false);
      dialog.setNegativeButtonText(R.string.cm_cancel_caps);
      dialog.setOnActionListener(new DialogActionListener(this));
      dialog.setOnDismissListener(new GuideDismissListener(this));
      dialog.show();
    }
  }

  private void initTitleBars() {
    View titleBar = this.findViewById(R.id.friends_title_bar);
    int currentTheme = ThemeUtils.getThemeColorRes();
    titleBar.setBackgroundColor(getResources().getColor(currentTheme));
    friendsPanel = this.findViewById(R.id.ff_friends_panel);
    View line =
        friendsPanel.findViewById(R.id.ff_list_border_view);
    line.setBackgroundColor(getResources().getColor(currentTheme));
    inviteePanel = this.findViewById(R.id.ff_invitee_panel);
    line =
        inviteePanel.findViewById(R.id.ff_bottom_border);
    line.setBackgroundColor(getResources().getColor(currentTheme));
    // friendsPanel and inviteePanel must be found before initBottomViews, which looks up the badge
    // views inside inviteePanel.
    initTopViews();
    initBottomViews();
    inviteePanel.setVisibility(View.GONE);
    friendsPanel.setVisibility(View.VISIBLE);
  }

  private void initTopViews() {
    RelativeLayout layout;
    LinearLayout container = (LinearLayout) findViewById(R.id.antitheft_back_bt_container);
    container.setVisibility(View.GONE);
    layout = (RelativeLayout) findViewById(R.id.index_view_container);
    indexView = new FindFriendsIndexView(layout);
    indexView.setOnIndexClickListener(new IndexClickListener(this));
    findViewById(R.id.ff_set_icon_view_container).setOnClickListener(this);
    bannerImage = (ImageView) findViewById(R.id.ff_banner_img);
    bannerLayout = (RelativeLayout) findViewById(R.id.ff_list_banner_layout);
    bannerLayout.setOnClickListener(this);
    // layoutBanner needs the banner's laid-out height, so a pre-draw listener is attached while
    // the observer is alive.
    ViewTreeObserver observer = bannerLayout.getViewTreeObserver();
    if (observer.isAlive()) {
      observer.addOnPreDrawListener(new BannerPreDrawListener(this, observer));
    }

    menuButton = (ImageButton) findViewById(R.id.ff_menu_btn);
    menuButton.setVisibility(View.VISIBLE);
    menuButton.setOnClickListener(this);
    menuFeedback = new MenuFeedback(this, true);
  }

  private void initBottomViews() {
    LinearLayout panel = (LinearLayout) findViewById(R.id.ff_title_bar);
    panel.setVisibility(View.GONE);
    badgeIcon = (ImageView) inviteePanel.findViewById(R.id.ff_badge_icon);
    badgeIcon.setOnClickListener(this);
    badgeText = (TextView) inviteePanel.findViewById(R.id.ff_badge_num);
    View button = findViewById(R.id.ff_bottom_button);
    button.setOnClickListener(this);
  }

  final void refreshPendingCount() {
    int count = 0;
    // Counts TARGET records in PENDING status. Example: 5 records with 3 pending give a badge of
    // 3, while 0 pending hides both badges and resets the index badge count to 0.
    for (FriendRecord f : FriendDatabase.getInstance()
        .queryFriends(FriendDirection.TARGET, null)) {
      count += f.getStatus() == FriendStatus.PENDING ? 1 : 0;
    }
    if (indexView != null)
      indexView.setBadgeVisible(count > 0);
    if (badgeIcon != null)
      badgeIcon.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    if (count > 0) {
      if (indexView != null)
        indexView.setBadgeCount(count);
      if (badgeText != null) {
        // Concatenating with an empty string turns the count into its decimal text.
        badgeText.setText("" + count);
        badgeText.setVisibility(View.VISIBLE);
      }
    } else {
      if (indexView != null)
        indexView.setBadgeCount(0);
      if (badgeText != null)
        badgeText.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The SMS check, receiver registration and family check run on each resume, so returning to
    // the screen picks up new data.
    checkSmsAsync();
    registerSmsReceiver();
    switchIfFamilyExists();
    // The tip is for this screen, so none is shown when it has just switched away and finishes.
    if (!isFinishing()) {
      showTipIfNeeded();
    }
  }

  /** Switches to FindFriendsActivity2 once any SOURCE friend exists, else refreshes the badge. */
  final void switchIfFamilyExists() {
    if (DEBUG || FriendDatabase.getInstance().countFriends(FriendDirection.SOURCE) > 0) {
      // Calling finish() after starting the second screen removes this one from the back stack.
      CommonUtils.tryStartActivityForClass(this, FindFriendsActivity2.class);
      this.finish();
    } else {
      refreshPendingCount();
    }
  }

  private void checkSmsAsync() {
    if (GlobalPref.getInstance().isFindFamilySmsCheckNeeded()) { // Check to see if we need to check SMS.
      // The check runs off the UI thread in a named thread, and SmsCheckThread receives this
      // activity.
      Thread task = new SmsCheckThread(this);
      task.setName("FindFriendsActivity:SmsChecker");
      task.start();
    }
  }

  private void showTipIfNeeded() {
    boolean shown = GlobalPref.getInstance().isFindFamilyTipShown();
    if (!shown) {
      showTipDialog();
      // The flag is saved right after showing, so the tip appears at most once however it is
      // closed.
      GlobalPref.getInstance().setFindFamilyTipShown(true);
    }
  }

  private void showTipDialog() {
    View layout = LayoutInflater.from(this).inflate(R.layout.s_ff_show_dialog_layout, null);
    View title = layout.findViewById(R.id.ff_dialog_title_panel);
    // Both title bars and the content header are hidden, leaving only the tip text (white, 17
    // scaled pixels) and the button.
    title.setVisibility(View.GONE);
    title = layout.findViewById(R.id.ff_dialog_inner_title_bar);
    title.setVisibility(View.GONE);
    TextView text = (TextView) layout.findViewById(R.id.ff_show_dialog_content_header);
    text.setVisibility(View.GONE);
    text = (TextView) layout.findViewById(R.id.ff_show_dialog_content);
    text.setTextColor(getResources().getColor(R.color.white));
    text.setTextSize(17f);
    text.setText(getString(R.string.ff_guide_tip_content));
    tipDialog = new ShowDialog(this, R.style.NoBackDialog, layout);
    Button btn = (Button) layout.findViewById(R.id.show_dialog_button);
    btn.setOnClickListener(new TipDismissListener(this));
    tipDialog.show();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Registration is paired with onResume; unregisterReceiver throws IllegalArgumentException for
    // a receiver that is not registered, so the two calls must stay balanced.
    unregisterSmsReceiver();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      // All three entry points share one flow, which is skipped while the guide dialog is showing.
      case R.id.ff_set_icon_view_container:
      case R.id.ff_list_banner_layout:
      case R.id.ff_bottom_button:
        if (dialog != null && dialog.isShowing())
          break;
        if (PrivacyDialogHelper.shouldShow())
          showPrivacyDialog();
        else
          openChooseFriendGuide();
        break;
      case R.id.antitheft_back_bt_container:
      case R.id.ff_title_bar:
        finish();
        break;
      case R.id.ff_menu_btn:
        toggleMenu();
        break;
      default:
        break;
    }
  }

  final void openChooseFriendGuide() {
    FindReporter.getInstance().report(new FriendReportEvent(14, 12));
    Intent intent = new Intent(this, ChooseFriendGuideActivity.class);
    intent.putExtra("setGuideMode", false);
    CommonUtils.startActivitySafely(this, intent);
  }

  private void toggleMenu() {
    if (this.isFinishing())
      return;
    if (menuFeedback != null) {
      // The extra menu item is hidden on this screen before the menu is anchored to menuButton.
      menuFeedback.setExtraItemVisible(false);
      menuFeedback.showAt(menuButton);
    }
  }

  private IntentFilter smsFilter;
  private BroadcastReceiver smsReceiver = new SmsInvitationReceiver(this);

  private void registerSmsReceiver() {
    // The filter is built once and reused across resumes; only new-invitation broadcasts reach
    // smsReceiver.
    if (smsFilter == null) {
      smsFilter = new IntentFilter();
      smsFilter.addAction(SmsFilter.ACTION_NEW_INVITATION);
    }
    registerReceiver(smsReceiver, smsFilter);
  }

  private void unregisterSmsReceiver() {
    unregisterReceiver(smsReceiver);
  }

  final void layoutBanner() {
    if (bannerLayout != null) {
      RelativeLayout.LayoutParams params =
          (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
      // The width is scaled to keep the drawable's aspect ratio at the current height. Example: a
      // 720x240 drawable at height 150 gives 720*150/240 = 450, and integer division drops any
      // remainder.
      params.height = bannerLayout.getHeight();
      Drawable drawable = bannerImage.getDrawable();
      params.width = (drawable.getIntrinsicWidth() * params.height) / drawable.getIntrinsicHeight();
      // The resized banner is centred and only now made visible.
      params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      bannerLayout.setLayoutParams(params);
      bannerLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // After the normal back handling, System.exit(0) ends the whole process.
    System.exit(0);
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    // Regaining focus, for example after a dialog closes, refreshes the pending badge.
    if (hasWindowFocus) {
      refreshPendingCount();
    }
  }
}
