/*
 * Shows the outcome of sending an invitation to the friend named by the "savedFriendId" extra,
 * with success or failure chosen by the invitationResult extra. On success it marks the stored
 * invitation as read, loads the avatar, schedules a refresh after 300 ms and schedules a reminder.
 * On failure it cancels the reminder, shows the delete menu and turns the stored invitation result
 * into a message. It then either shows failure text with a retry button, or, when the friend has a
 * peer id and the failure was not a network one, asks the cloud peer service to update the display
 * name. onPause drops the pending refresh.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FindFamilyUtils;
import ks.cm.antivirus.find.friends.DisplayInfo;
import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.FriendAvatarLoader;
import ks.cm.antivirus.find.friends.FriendProfileType;
import ks.cm.antivirus.find.friends.NameFormatter;
import ks.cm.antivirus.find.friends.RemindingReceiver;
import ks.cm.antivirus.find.friends.cloud.CloudPeerFactory;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.InvitationRecord;
import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.ReportEventExtended;

public class SMSResultActivity extends KsBaseActivity implements View.OnClickListener {

    /**
     * Boolean extra; when it is absent the screen takes the failure path.
     */
    public static final String EXTRA_INVITATION_RESULT = "invitationResult";

    private long friendId;

    private boolean invitationResult;

    private FriendAvatarLoader photoLoader;

    private TextView nameView;

    private TextView detailView;

    private TextView hintView;

    private TextView messageView;

    private TextView failView;

    private TextView summaryView;

    private Button retryButton;

    private ImageButton menuButton;

    private LinearLayout backLayout;

    private ImageView iconView;

    private LinearLayout extraLayout;

    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity.
     */
    private final Handler handler = new Handler();

    /**
     * Built during field setup with this activity; posted once on success and removed in onPause.
     */
    private Runnable refreshTask = new RefreshTask(this);

    private MenuDeleteFriend friendMenu;

    /**
     * Package-visible; created in loadFriend before either result path runs.
     */
    RemindDialog remindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initViews();
        loadFriend();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause within 300 ms of a success drops that delayed refresh.
        handler.removeCallbacks(refreshTask);
    }

    private void initViews() {
        View titleBar = findViewById(R.id.result_title_bar);
        int color = ThemeUtils.getThemeColorRes();
        titleBar.setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.result_toolbar_shadow).setBackgroundColor(getResources().getColor(color));

        backLayout = (LinearLayout)findViewById(R.id.top_back);
        backLayout.setOnClickListener(this);
        nameView = (TextView)findViewById(R.id.name);
        iconView = (ImageView)findViewById(R.id.iv_contact_icon);
        detailView = (TextView)findViewById(R.id.friend_detail);
        hintView = (TextView)findViewById(R.id.txt_common_desc);
        failView = (TextView)findViewById(R.id.txt_sms_desc);
        messageView = (TextView)findViewById(R.id.txt_common_wait_desc);
        retryButton = (Button)findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);
        menuButton = (ImageButton)findViewById(R.id.title_menu_button);
        // Starts invisible; only the failure path shows it, and onKeyDown checks its visibility,
        // so on success the menu key goes to the base class.
        menuButton.setVisibility(View.INVISIBLE);
        menuButton.setOnClickListener(this);
        extraLayout = (LinearLayout)findViewById(R.id.extra_new_settings);
        summaryView = (TextView)findViewById(R.id.txt_common_summary);
        friendMenu = new MenuDeleteFriend(this, FriendMenuSource.SOURCE_RESEND);
    }

    private void loadFriend() {
        Intent intent = getIntent();
        if (intent != null) {
            friendId = intent.getLongExtra("savedFriendId", -1);
            FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
            if (friend == null) {
                finish();
                return;
            }
            // Created before the branch, so on this path the null check in showInvitationFailure
            // finds a dialog.
            remindDialog = new RemindDialog(friendId, this);
            invitationResult = intent.getBooleanExtra(EXTRA_INVITATION_RESULT, false);
            if (invitationResult) {
                showInvitationSuccess(friend);
            } else {
                showInvitationFailure(friend);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDone = false;
        // Unlike the resend screen, the menu key opens the popup only while the menu button is
        // visible.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (friendMenu != null) && (menuButton.getVisibility() == View.VISIBLE)) {
            friendMenu.showMenu(menuButton);
            isDone = true;
        } else {
            isDone = super.onKeyDown(keyCode, event);
        }
        return isDone;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the name and detail on each resume; it closes the screen if the record has
        // disappeared.
        refreshView();
    }

    void refreshView() {
        FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
        if (friend != null) {
            nameView.setText(friend.getName());
            detailView.setText(friend.getDetail());
        } else {
            finish();
        }
    }

    private void showInvitationSuccess(FriendRecord friend) {

        // The stored invitation is marked read before anything on screen changes.
        markInvitationRead(friend);

        photoLoader = new FriendAvatarLoader(this, friendId, findViewById(R.id.friend_photo), 0, false);
        photoLoader.loadAvatar();
        retryButton.setVisibility(View.GONE);
        iconView.setImageResource(R.drawable.ic_dialog_success);
        hintView.setText(R.string.send_sms_succeed);
        messageView.setText(Html.fromHtml(getString(R.string.send_hit_message, friend.getName())));
        failView.setVisibility(View.GONE);
        // Runs refreshTask 300 ms later unless onPause removes it first.
        handler.postDelayed(refreshTask, 300);
        // The reminder is scheduled from the current time.
        RemindingReceiver.scheduleReminder(friend, this, System.currentTimeMillis());
    }

    /**
     * Stores the current time as the read time of the friend's invitation, if one is stored.
     */
    private void markInvitationRead(FriendRecord friend) {
        // The invitation is looked up by the friend's id; if none is stored, nothing is written.
        InvitationRecord invitation = FriendDatabase.getInstance().getInvitation(friend.getId());
        if (invitation == null) {
            return;
        }
        invitation.setReadTime(System.currentTimeMillis());
        invitation.save();
    }

    private void showInvitationFailure(FriendRecord friend) {
        if (remindDialog != null) {
            // Clears any pending reminder for this friend, since the invitation did not go out.
            remindDialog.cancelReminder();
        }
        menuButton.setVisibility(View.VISIBLE);
        friendMenu.setFriendId(friend.getId());

        String failMessage = null;
        iconView.setImageResource(R.drawable.ic_dialog_fail);
        hintView.setVisibility(View.GONE);

        InvitationRecord invitation = FriendDatabase.getInstance().getInvitation(friend.getId());
        // A missing invitation or a null result leaves failMessage null; showFailureText then
        // hides the failure line.
        if (invitation != null && invitation.getResult() != null) {
            failMessage = getFailureMessage(invitation.getResult());
        }

        // A network failure or an empty peer id leads to the plain failure view with a retry
        // button. Otherwise the display-name update runs: for example, result "smsNoService" with
        // a non-empty peer id shows send_sms_hit and calls updateDisplayName.
        if ((invitation != null && "netFailed".equals(invitation.getResult()))
                || TextUtils.isEmpty(friend.getPeerId())) {
            showFailureText(failMessage);
        } else {
            updateDisplayName(friend, failMessage);
        }
    }

    /**
     * Maps a stored result string to message text; for "netFailed" it also shows the retry button
     * and hides the waiting message.
     */
    private String getFailureMessage(String result) {
        String failureMessage;
        if (result.equals("netFailed")) {
            retryButton.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
            failureMessage = getString(R.string.no_connection_message);
        } else if (result.equals("smsGenericFailure") || result.equals("smsOthers")) {
            failureMessage = getString(R.string.sms_number_error);
        } else if (result.equals("smsNullPdu") || result.equals("smsNoService") || result.equals("smsRadioOff")) {
            failureMessage = getString(R.string.send_sms_hit);
        } else {
            failureMessage = getString(R.string.send_sms_hit);
        }
        return failureMessage;
    }

    private void showFailureText(String failMessage) {
        if (failMessage != null) {
            failView.setText(failMessage);
            failView.setVisibility(View.VISIBLE);
        } else {
            failView.setVisibility(View.GONE);
        }
        // The loader is built with mode argument 0 and only shows its placeholder, without loading
        // an avatar.
        photoLoader = new FriendAvatarLoader(this, friendId, findViewById(R.id.friend_photo), 0, false);
        photoLoader.showPlaceholder();
        // The retry button and the hidden message are set again here, covering failures other than
        // "netFailed", which getFailureMessage already handled.
        retryButton.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    private void updateDisplayName(FriendRecord friend, String failMessage) {
        // Built with mode argument 1; a positive count loads the avatar, and a count of zero sends
        // a report, hides the default photo background and shows the formatted peer id instead.
        photoLoader = new FriendAvatarLoader(this, friendId, findViewById(R.id.friend_photo), 1, false);
        if (photoLoader.getCount() > 0) {
            photoLoader.loadAvatar();
        } else {
            FindReporter.getInstance().report(new ReportEventExtended(5, 15, 16));
            findViewById(R.id.default_photo_bg).setVisibility(View.GONE);
            extraLayout.setVisibility(View.VISIBLE);
            summaryView.setText(NameFormatter.format(friend.getPeerId()));
        }
        failView.setText(failMessage);
        failView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.send_sms_update_display_name);
        String iid = friend.getPeerId();
        // The name sent is a fixed prefix string followed by the local identity.
        String displayName = "@*#}{" + FindFamilyUtils.getLocalIdentity();
        FindLog.getInstance().debug("update display name, iid: " + iid + ", name: " + displayName);
        IFindPeerService cloudService = CloudPeerFactory.getPeerService(this);
        // The outcome arrives in DisplayNameCallback; an exception thrown by the call itself is
        // only logged, and the views keep the state set above.
        try {
            cloudService.updateDisplayName(iid, displayName, new DisplayNameCallback(this));
        } catch (Exception e) {
            FindLog.getInstance().logError("Update display name failed", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.btn_retry:
                // As on the resend screen, the retry button opens the delete confirmation.
                showDeleteDialog();
                break;
            case R.id.title_menu_button:
                friendMenu.showMenu(menuButton);
                break;
        }
    }

    private void showDeleteDialog() {
        FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
        CommonShowDialog dlg = CommonShowDialog.create(this, R.layout.dialog_delete_friend);

        // The current record's peer id selects the description, and its name fills the dialog
        // title.
        final DisplayInfo displayInfo = FindFamilyUtils.getDisplayInfo(this, friend.getPeerId());
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout customView = (LinearLayout)inflater.inflate(R.layout.dialog_custom_delete, null);

        TextView title = (TextView)customView.findViewById(R.id.msgTextView);
        TextView detail = (TextView)customView.findViewById(R.id.txt_detail);

        title.setText(getString(R.string.confirm_delete_title, friend.getName()));
        detail.setText(displayInfo.description);
        // Profile type D hides the detail line after its text has been set.
        if (displayInfo.profileType == FriendProfileType.D) {
            customView.findViewById(R.id.txt_detail).setVisibility(View.GONE);
        }

        dlg.setTitleBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        dlg.setButtonsVisible(true, false);
        dlg.setTitleIcon(R.drawable.ic_dialog_danger);
        dlg.setPositiveButtonText(R.string.delete);
        dlg.setNegativeButtonText(R.string.cancel);
        dlg.setCustomView(customView);
        // These listener classes differ from ResendActivity's; the confirm one receives the record
        // and the dialog, the cancel one only the dialog.
        dlg.setOnPositiveClickListener(new SmsDeleteListener(this, friend, dlg));
        dlg.setOnNegativeClickListener(new SmsCancelListener(this, dlg));
        dlg.show();
    }
}
