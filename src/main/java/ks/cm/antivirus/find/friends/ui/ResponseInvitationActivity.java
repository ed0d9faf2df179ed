/*
 * Lets the user accept or ignore a friend's invitation. The friend id and the source arrive as the
 * two path segments of the intent's data uri, the shape that buildSmsFilterUri produces. A "noti"
 * source is reported before the record is loaded. Once the record fills the name, status and
 * avatar views, an InvitationResponse is created, and both buttons send their answer through it.
 * Accepting first passes through checks: a missing permission shows a permission dialog, and an
 * enabled or locked anti-theft feature may show a privacy dialog. Otherwise a confirm dialog is
 * shown.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import java.util.List;

import ks.cm.antivirus.antitheft.AntiTheftAd;
import ks.cm.antivirus.antitheft.backend.account.api.AntiTheftReporter;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.CommonUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FindFamilyUtils;
import ks.cm.antivirus.find.friends.ClipCircleImageView;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.FriendReportEvent;

public class ResponseInvitationActivity extends KsBaseActivity implements
        View.OnClickListener {

    /**
     * Boolean extra; when true, the back button only finishes this screen instead of opening the
     * main page first.
     */
    public static final String EXTRA_FROM_HEAVEN = "comeFromHeaven";

    /**
     * Possible values of the uri's second segment; only SOURCE_NOTI is compared anywhere here.
     */
    public static final String SOURCE_NOTI = "noti";
    public static final String SOURCE_LIST = "list";

    private ClipCircleImageView avatarView;

    private TextView nameView;

    private TextView statusView;
    
    /**
     * Stays -1 until initViews reads the theme color; handleIntent uses it for the avatar border.
     */
    private int accentColor = -1;
    
    /**
     * Package-visible; -1 until handleIntent parses it from the uri.
     */
    long friendId = -1;
    
    public boolean comeFromHeaven = false;
    
    public static Uri buildSmsFilterUri(long friendId, String source) {
        return Uri.parse("findFriends://smsFilter" + "/" + friendId + "/" + source);
    }
    
    // Reads the friend id and the source from a uri of the form .../<friendId>/<source>
    private static String[] parseSegments(Uri uri) {
        // Both entries start empty; a null uri or any uri without exactly two path segments
        // returns them unchanged.
        String[] result = new String[] { "", "" };
        if (uri != null) {
            List<String> segments = uri.getPathSegments();
            if (segments.size() == 2) {
                result[0] = segments.get(0);
                result[1] = segments.get(1);
            }
        }
        return result;
    }

    /**
     * Set only after handleIntent finds the record; the accept and ignore buttons send their
     * answer through it.
     */
    InvitationResponse responder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_invitation);
        initViews();
        // Runs after initViews because it writes into the views and reads accentColor.
        handleIntent();
    }

    private void initViews() {
        findViewById(R.id.invitation_title_bar).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        findViewById(R.id.invitation_toolbar_shadow).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
        
        LinearLayout topBack = (LinearLayout)findViewById(R.id.top_back);
        topBack.setOnClickListener(this);
        topBack.setVisibility(View.VISIBLE);

        nameView = (TextView)findViewById(R.id.friend_name);
        statusView = (TextView)findViewById(R.id.txt_subtitle);
        avatarView = (ClipCircleImageView)findViewById(R.id.avatar);
        findViewById(R.id.btn_accept).setOnClickListener(this);
        findViewById(R.id.btn_ignore).setOnClickListener(this);

        accentColor = getResources().getColor(ThemeUtils.getThemeColorRes());
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read before the uri, so the back behavior is known even when the screen finishes at
            // once.
            comeFromHeaven = intent.getBooleanExtra(EXTRA_FROM_HEAVEN, false);
            
            Uri uri = intent.getData();
            if (uri != null) {
                String[] segments = parseSegments(uri);
                if (SOURCE_NOTI.equals(segments[1])) {
                    // The report is sent as soon as the source is "noti", before the id is parsed
                    // or looked up.
                    FindReporter.getInstance().report(new FriendReportEvent(15, 5));
                }
                friendId = Long.parseLong(segments[0]);
                FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
                if (friend != null) {
                    // An invitation already in the accepted state closes the screen.
                    if (friend.getStatus() == FriendStatus.ACCEPTED) {
                        finish();
                    }
                    NameStatusBinder.bind(nameView, statusView, friend);
                    Uri avatarUril = FindFamilyUtils.getPhotoUri(friend.getPhotoId());
                    // A photo uri gives a bordered avatar showing the image over the background
                    // drawable; without one, the background drawable is shown with no border.
                    if (avatarUril != Uri.EMPTY) {
                        avatarView.setBorder(true, accentColor, accentColor);
                        avatarView.setImageURI(avatarUril);
                        avatarView.setBackgroundResource(R.drawable.avatar_bg);
                    } else {
                        avatarView.setBorder(false, accentColor, accentColor);
                        avatarView.setImageResource(R.drawable.avatar_bg);
                    }
                    if (avatarView.getLayoutParams() != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        // The avatar side is two ninths of the screen height, using integer
                        // division; a 1920-pixel-tall screen gives 1920 * 2 / 9 = 426 pixels.
                        int avatarSize = dm.heightPixels * 2 / 9;
                        android.view.ViewGroup.LayoutParams params = avatarView.getLayoutParams();
                        // Width and height get the same value, so the circle is clipped from a
                        // square.
                        params.width = avatarSize;
                        params.height = avatarSize;
                    }

                    responder = new InvitationResponse(this,
                            new InvitationResponseListener(this));
                    // Returning here is the only way to skip the finish at the end of the method.
                    return;
                }
            }
        }
        // Reached when there is no intent, no data uri or no stored record.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.top_back:
            // Back opens the main page unless the screen came from the EXTRA_FROM_HEAVEN path.
            openFindFriendsMain();
            break;
        case R.id.btn_accept:
            // The permission check comes first; no answer is sent while the permission dialog is
            // up.
            if (!FindFamilyUtils.hasPermission(this)) {
                showPermissionDialog();
            } else if (isAntiTheftEnabled()) {
                // PrivacyDialogHelper decides whether its dialog is needed; otherwise the
                // acceptance is sent at once.
                if (PrivacyDialogHelper.shouldShow()) {
                    new PrivacyDialogHelper(this, new PrivacyDialogListener(this)).show();
                } else {
                    responder.respond(friendId, true);
                }
            } else {
                showConfirmDialog();
            }
            break;
        case R.id.btn_ignore:
            // Ignoring sends a false answer with no checks or dialogs.
            responder.respond(friendId, false);
            break;
        default:
            break;
        }
    }

    private void showPermissionDialog() {
        CommonShowDialog dlg = CommonShowDialog.create(
                this, R.layout.common_custom_dialog);
        // If the dialog cannot be created, nothing is shown and the click has no effect.
        if (dlg == null) {
            return;
        }
        dlg.setTitleText(R.string.permission_show_dlg_title);
        dlg.initViews();
        dlg.setButtonsVisible(false, true);
        dlg.setNegativeButtonText(R.string.cancel);
        dlg.setOnNegativeClickListener(new PermissionDialogListener(this, dlg));
        // The key listener gets the activity, so key presses on the dialog can act on this screen.
        dlg.setOnKeyListener(new PermissionKeyListener(this));
        dlg.show();
    }

    private void showConfirmDialog() {
        final CommonShowDialog dlg = CommonShowDialog
                .create(this);
        dlg.setPositiveButtonText(R.string.alert_ok);
        dlg.setTitleText(R.string.all_dialog_title);
        dlg.setNegativeButtonText(R.string.confirm_dlg_cancel);
        dlg.setButtonsVisible(true, false);
        dlg.setOnPositiveClickListener(new ConfirmDialogListener(this, dlg));
        dlg.setOnNegativeClickListener(new ConfirmCancelListener(this, dlg));
        dlg.show();
    }

    /**
     * Disables the anti-theft feature and then reports the event through AntiTheftReporter.
     */
    final void disableAntiTheft() {
        AntiTheftAd.getInstance(this).disable();
        AntiTheftReporter.getInstance().reportEvent();
    }

    private boolean isAntiTheftEnabled() {
        // Either the enabled state or the locked state counts as anti-theft being on.
        return AntiTheftAd.isEnabled(this) || AntiTheftAd.isLocked(this);
    }

    final void openFindFriendsMain() {
        // The main page is started only when not launched with EXTRA_FROM_HEAVEN; this screen
        // finishes in both cases.
        if (!comeFromHeaven) {
            Intent intent = new Intent(ResponseInvitationActivity.this,
                FindFriendsActivity2.class);
            intent.setAction("ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_MAIN_PAGE");
            CommonUtils.startActivitySafely(ResponseInvitationActivity.this, intent); 
        }
        finish();
    }
}
