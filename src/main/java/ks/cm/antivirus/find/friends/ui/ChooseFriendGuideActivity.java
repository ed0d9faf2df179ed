/*
 * Screen for choosing phone contacts and sending them friend invitations, built in one of two
 * layouts chosen from the starting intent. In guide mode, taps toggle entries in mSelectedFriends,
 * and the invite button's label and enabled state follow that list. Confirming the dialog leads to
 * sendInvitesToSelected, which saves a friend record and an invitation record per contact and then
 * asks the cloud peer service to invite each one. In list mode, a tap opens a confirmation dialog
 * for that contact alone. Contact loading runs on ContactSearchThread, keyed by the search box
 * text, and ListScrollThread fills in visible rows once scrolling stops.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.alterel.locatefamily.R;
import com.ijinshan.duba.antiharass.utils.PhoneNumberFormatter;
import ks.cm.antivirus.antitheft.lockpattern.ScreenSizeType;
import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.ui.TypefacedTextView;
import ks.cm.antivirus.common.utils.CommonUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FindFamilyUtils;
import ks.cm.antivirus.find.friends.ClipCircleImageView;
import ks.cm.antivirus.find.friends.DisplayInfo;
import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.FriendProfileType;
import ks.cm.antivirus.find.friends.SmsFilter;
import ks.cm.antivirus.find.friends.SmsSendReceiver;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendItem;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendsAdapter;
import ks.cm.antivirus.find.friends.cloud.CloudIdentity;
import ks.cm.antivirus.find.friends.cloud.CloudPeerFactory;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.db.InvitationRecord;
import ks.cm.antivirus.find.friends.db.InviteLogType;
import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.FriendInviteReportEvent;
import ks.cm.antivirus.find.friends.report.FriendReportEvent;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.view.PushScrollLayout;

/**
 * Registers itself as click, scroll and item-click listener on the views found during setup, so
 * these callbacks act on whichever layout onCreate inflated.
 */
public class ChooseFriendGuideActivity extends KsBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	/**
	 * param key
	 */
	public static final String EXTRA_GUIDE_MODE = "setGuideMode";

	/**
	 * Values for mLastState, which starts at STATE_IDLE.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_ACTIVE = 1;
	private static final int DEFAULT_DELAY_MS = 300;

	public static final int MODE_PICK = 1;
	public static final int MODE_SEARCH = 2;
	public static final int MODE_INVITE = 3;

	/**
	 * Static, so every instance shares it; it stays -1 until initGuideViews reads the theme color
	 * resource and passes it to the avatar border.
	 */
	static int sThemeColor = -1;

	/*- ui components -------------------------------------------------------------------------*/

	// top layout
	private RelativeLayout mGuideLayout;
	private RelativeLayout mBannerLayout;
	TextView mHeaderText;
	private ImageView mHeaderImage;

	// top right menu & entry
	private ImageView mBadgeIcon;
	private TextView mBadgeCount;

	// middle layout
	public View mTitleBar;
	private LinearLayout mInviteButton;
	private TypefacedTextView mInviteLabel;
	
	// pop up layout
	public View mListPanel;
	public View mGuidePanel;

	ListView mListView;

	/**
	 * Built once, on the first refreshContacts call; the back handlers put it back on mListView
	 * when leaving an active search in guide mode.
	 */
	ChooseFriendsAdapter mAdapter;
	
	PushScrollLayout mScrollLayout;
	LinearLayout mContainer;
	View mEmptyView;
	
	LinearLayout mBottomBar;

	ImageButton mShowPanelButton;
	ClipCircleImageView mAvatarView;

	private Animation mGuideAnimation;

	private IntentFilter mInvitationFilter;

	// visible item loader for scrolling
	private ListScrollThread mScrollThread;

	// selected
	ArrayList<ChooseFriendItem> mSelectedFriends;

	// search box
	EditText mSearchBox;
	
	// search thread
	private ContactSearchThread mSearchThread;

	// loading dialog
	private CommonLoadingDialog mLoadingDialog;
	
	/**
	 * Stays null unless assigned elsewhere; inviteSingleFriend checks for null before using it to
	 * pick report code 10500.
	 */
	HashMap<String, Integer> mKnownNames; // for statistics

	// scan running state
	int mLastState = STATE_IDLE;

	// ui handler
	Handler mUiHandler;

	int mPendingCount = 0;

	private IFindPeerService mPeerService;

	private BroadcastReceiver mInvitationReceiver;
	TextWatcher mSearchWatcher;

	/**
	 * flag of guide mode
	 */
	boolean mGuideMode = true;

	/**
	 * flag of if search is activated
	 */
	boolean mSearchActive = false;

	/*- ------------------------------------------------------------------------------------------*/
	 
	public ChooseFriendGuideActivity()
	{
		// The handler, receiver and watcher are built in the constructor so they exist before
		// onCreate; setup code attaches mSearchWatcher, and refreshContacts sends message 1 to
		// mUiHandler.
		mUiHandler = new ActivityHandler(this);
		mSelectedFriends = new ArrayList<ChooseFriendItem>();
		mInvitationReceiver = new InvitationReceiver(this);
		mSearchWatcher = new SearchTextWatcher(this);
	}
	
	/**
	 * Maps exact contact display names to statistics codes; both invite paths look up the chosen
	 * friend's name here, and any name not listed falls back to another code.
	 */
	static final HashMap<String, Integer> RELATION_CODES = new HashMap<String, Integer>();
	static
	{
		RELATION_CODES.put("兒子", 10001);
		RELATION_CODES.put("女兒", 10002);
		RELATION_CODES.put("老公", 10003);
		RELATION_CODES.put("老婆", 10004);
		RELATION_CODES.put("爸爸", 10005);
		RELATION_CODES.put("媽媽", 10006);
		RELATION_CODES.put("老爸", 10007);
		RELATION_CODES.put("老媽", 10008);
		RELATION_CODES.put("寶貝", 10009);
		RELATION_CODES.put("親愛的", 10010);
		RELATION_CODES.put("媽", 10011);
		RELATION_CODES.put("爸", 10012);
	}

	/**
	 * When the intent or the extra is missing, guide mode is used. The layout must be set before
	 * the matching init method, because each init method looks up view ids that exist only in its
	 * own layout.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		Intent it = getIntent();
		if ( it != null )
		{
			this.mGuideMode = it.getBooleanExtra( EXTRA_GUIDE_MODE, true );
		}

		if( mGuideMode )
		{
			setContentView( R.layout.activity_choose_friend_guide );

			initGuideViews();

			startEntranceAnimation();
		}
		else
		{
			setContentView( R.layout.activity_choose_friends );

			initListViews();
		}
	}

	/**
	 * Both back ids share one case; in guide mode with a search active, the inner break leaves the
	 * switch before finish(), so back only restores the full list and resets the scroll layout.
	 */
	@Override
	public void onClick( View button )
	{
		switch ( button.getId() )
		{
		case R.id.left_back_button:
		case R.id.btn_back:
			{
				if( mGuideMode )
				{
					if( mSearchActive )
					{
						mListView.setAdapter( mAdapter );
						mScrollLayout.resetScroll( false );
						break;
					}
				}
				finish();
			}
			break;
		case R.id.btn_back_search:
			{
				// reset search
				mSearchBox.setText( "" );
			}
			break;
		case R.id.btn_cancel_search:
			{
				switchPanel( 0 );
			}
			break;
		case R.id.is_hidden_button:
			{
				switchPanel( 1 );
			}
			break;
		case R.id.invite_button:
			{
				// A tap with nothing selected does nothing; updateInviteButton also disables the
				// button in that state.
				if( mSelectedFriends.size() == 0 ) break;
				// raise dialog
				CommonShowDialog showDialog = CommonShowDialog.create(
						this, R.layout.show_common_dialog );
				// The location code from this display info goes to all three dialog listeners, so
				// confirming, cancelling and key handling all report against the same location.
				DisplayInfo di = FindFamilyUtils.getDisplayInfo( this , "rTnyX" );
				int locationCode = di.getCode();

				LinearLayout header = (LinearLayout) LayoutInflater.from( this ).inflate( R.layout.navigate_toolbar_child, null, false );
				TextView hint = (TextView) header.findViewById( R.id.navigate_hint_text );
				// Set tracking location info
				hint.setText( getString( R.string.find_location_dialog_hint, "" ) );					
				TextView location = (TextView) header.findViewById( R.id.navigate_address_textview );
				location.setText( di.description );
				// For profile type D, only the hint stays visible and the address line is hidden.
				if( di.profileType == FriendProfileType.D )
				{
					header.findViewById( R.id.navigate_address_textview ).setVisibility( View.GONE );
				}
				showDialog.setButtonsVisible( true , false );
				showDialog.setPositiveButtonBackground( R.drawable.rounded_rec_for_right_panel_btn );
				showDialog.setPositiveButtonText( R.string.common_invite_friends );
				showDialog.setNegativeButtonText(R.string.dialog_cancel);
				showDialog.setCustomView( header );
				showDialog.setOnPositiveClickListener( new InviteConfirmListener( this, showDialog, locationCode ) );
				showDialog.setOnNegativeClickListener( new InviteCancelListener( this, showDialog, locationCode ) );
				showDialog.setOnKeyListener( new InviteKeyListener( this, locationCode ) );
				showDialog.show();
				hideKeyboard();
				// Reports one event per selected friend. Here an unlisted name always gets 10000,
				// because this path does not check mKnownNames the way inviteSingleFriend does.
				for( ChooseFriendItem cf : mSelectedFriends )
				{
					Integer code = RELATION_CODES.get(cf.name);
					if(code == null)
					{
						code = 10000;//common phone
					}
					FindReporter.getInstance().report(new FriendReportEvent(1, 0, code));
				}
			}
			break;
		case R.id.button_care_for_me:
			{
				FindReporter.getInstance().report( new FriendReportEvent( 11 ) );
				Intent it = new Intent( this , CareForMeActivity.class );
				CommonUtils.startActivitySafely( this , it );
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Re-runs the contact search with the box's current text on every resume, so results match the
	 * query after returning. The receiver is registered only in guide mode, matching the
	 * unregister in onPause.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		refreshContacts();
		if( mGuideMode )
		{
			refreshBadge();
			registerInvitationReceiver();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if( mGuideMode )
		{
			unregisterInvitationReceiver();
		}
		hideKeyboard();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Mirrors the back button in onClick: in guide mode with a search active, it restores the full
	 * adapter instead of leaving.
	 */
	@Override
	public void onBackPressed()
	{
		if( mGuideMode )
		{
			if( mSearchActive )
			{
				mListView.setAdapter( mAdapter );
				mScrollLayout.resetScroll( false );
			}
			else
			{
				super.onBackPressed();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Returning true before calling super consumes the key-up, so the framework's default back
	 * handling (onBackPressed) does not also run while the list panel closes.
	 */
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		if( mGuideMode )
		{
			if( mListPanel.getVisibility() == View.VISIBLE &&
					keyCode == KeyEvent.KEYCODE_BACK )
			{
				switchPanel( 0 );
				return true;
			}
		}
		return super.onKeyUp( keyCode, event );
	}

	/**
	 * In guide mode, a tap toggles membership by matching item ids: a match is removed and the
	 * loop stops at once, so the list is not changed while still being iterated. For example,
	 * tapping A gives [A] and "(1)" on the invite label, and tapping A again empties the list and
	 * disables the button.
	 */
	@Override
	public void onItemClick( AdapterView<?> parent , View view , int position , long id )
	{
		if( mGuideMode )
		{
			ChooseFriendItem cfi = (ChooseFriendItem) mAdapter.getItem( position );
			boolean selected = false;
			for( ChooseFriendItem selItem : mSelectedFriends )
			{
				if( selItem.id == cfi.id )
				{
					mSelectedFriends.remove( selItem );
					selected = true;
					break;
				}
			}
			if( !selected )
			{
				mSelectedFriends.add( cfi );
			}
			updateInviteButton();
			mAdapter.setSelectedItems( mSelectedFriends );
		}
		else
		{
			inviteSingleFriend( (ChooseFriendItem) mAdapter.getItem( position ), true );
		}
	}
	
	/*- OnScrollListener -------------------------------------------------------------*/
	
	@Override
	public void onScrollStateChanged( AbsListView view , int scrollState )
	{
		// The adapter may still be null if a scroll event arrives before the first onResume.
		if ( mAdapter == null ) return;

		switch ( scrollState )
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		{
			// Once the list comes to rest, loading starts for the rows on screen: from the first
			// visible position, for as many rows as the list currently has children. While
			// touch-scrolling or flinging, the adapter is only flagged as scrolling.
			mAdapter.setScrolling( false );
			startScrollThread( view , view.getFirstVisiblePosition() , view
					.getChildCount() );
		}
		break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		{
			mAdapter.setScrolling( true );
		}
		break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		{
			mAdapter.setScrolling( true );
		}
		break;
		}
	}

	@Override
	public void onScroll( AbsListView view , int firstVisibleItem , int visibleItemCount ,
			int totalItemCount )
	{
	}
	
	/*- ----------------------------------------------------------------------------------*/
	
	private void initListViews()
	{
		// The list-mode layout has no guide panel, scroll layout, badge or invite button, so those
		// fields stay null; every use of them is gated by mGuideMode or a null check.
		findViewById( R.id.title_layout )
					.setBackgroundColor( getResources().getColor( ThemeUtils.getThemeColorRes() ) );
		findViewById( R.id.left_back_button ).setOnClickListener( this );
		
		// get components
		TextView sub = (TextView) findViewById( R.id.title_sub );
		sub.setText( R.string.find_choose_friend_invite );
		mListView = (ListView) findViewById( R.id.contacts_list );
		mListView.setOnItemClickListener( this );
		mListView.setOnScrollListener( this );
		mSearchBox = (EditText) findViewById( R.id.edit_search );
		mSearchBox.addTextChangedListener( mSearchWatcher );
        mContainer = (LinearLayout) findViewById( R.id.container );
	}

	/**
	 * Order matters: mInviteLabel and mInviteButton must be found before updateInviteButton
	 * dereferences them, and the scroll layout is initialised before its scroll callback and
	 * pre-draw listener are attached.
	 */
	private void initGuideViews()
	{
		mGuideLayout = (RelativeLayout) findViewById( R.id.guide_root );
		mBannerLayout = (RelativeLayout) findViewById( R.id.choose_friend_banner_layout );
		mHeaderText = (TextView) findViewById( R.id.choose_friend_header_text_center );
		mHeaderImage = (ImageView) findViewById( R.id.choose_friend_header_image );
		mAvatarView = (ClipCircleImageView) findViewById( R.id.contact_header_photo );
		
		sThemeColor = getResources().getColor( R.color.lpa_blue );
		mAvatarView.setBorder( false , sThemeColor, sThemeColor );
		mAvatarView.setImageDrawable( getResources()
									.getDrawable( R.drawable.find_anti_back_icon ) );

		mTitleBar = findViewById( R.id.ly_top_bar );
		mTitleBar.setBackgroundColor( getResources().getColor( ThemeUtils.getThemeColorRes() ) );
		mListPanel = findViewById( R.id.choose_list_panel );
		mGuidePanel = findViewById( R.id.look_up_panel );
		mShowPanelButton = (ImageButton) findViewById( R.id.is_hidden_button );
		mShowPanelButton.setOnClickListener( this );

		findViewById( R.id.btn_back_search ).setOnClickListener( this );
		findViewById( R.id.btn_cancel_search ).setOnClickListener( this );
		findViewById( R.id.left_back_button ).setOnClickListener( this );
		mSearchBox = (EditText) findViewById( R.id.panel_search_box );
		mSearchBox.addTextChangedListener( mSearchWatcher );
		mSearchBox.setOnEditorActionListener( new SearchEditorActionListener( this ) );

		View btn = findViewById( R.id.btn_back_search );
		// The clear-search button starts visible only if the box already holds text.
		btn.setVisibility( ( mSearchBox.getText().length() > 0 ) ? View.VISIBLE : View.INVISIBLE );

		mBadgeIcon = (ImageView) findViewById( R.id.button_care_for_me );
		mBadgeIcon.setOnClickListener( this );
		mBadgeCount = (TextView) findViewById( R.id.button_text_view_care_for_me );

		mBottomBar = (LinearLayout) findViewById( R.id.bottom_selected_container );
		mInviteButton = (LinearLayout) findViewById( R.id.invite_button );
		mInviteButton.setOnClickListener( this );
		
		mInviteLabel = (TypefacedTextView) findViewById( R.id.button_invite_text_view );

		updateInviteButton();
		
		mScrollLayout = ((PushScrollLayout) findViewById( R.id.ly_choose_friend_main ));
		mScrollLayout.setBackgroundColor( getResources().getColor( ThemeUtils.getThemeColorRes() ) );
		mScrollLayout.setOnStatusChangeListener( new ScrollStatusListener( this ) );
		mScrollLayout.initScroll();
		setupScrollCallback();
		
		mEmptyView = findViewById( R.id.empty_list_view );
		mEmptyView.setVisibility( View.INVISIBLE );
		
		mListView = (ListView) findViewById( R.id.choose_friend_list );
		mListView.setScrollContainer( false );
		mListView.setFastScrollEnabled( false );
		mListView.setOnItemClickListener( this );
		mListView.setOnScrollListener( this );
		mListView.setOnTouchListener( new ListTouchListener( this ) );

		mContainer = (LinearLayout) findViewById( R.id.container );

		mScrollLayout.getViewTreeObserver()
				.addOnPreDrawListener( new PreDrawListener( this ) );
	}

	/**
	 * With no selection, shows the plain label on a grey, disabled button. Otherwise it appends
	 * the count, so two selected friends show the label followed by "(2)", and enables the button.
	 * Does nothing in list mode, where these views were never looked up.
	 */
	private void updateInviteButton()
	{
		if( mGuideMode )
		{
			StringBuffer buff = new StringBuffer( getString( R.string.common_invite_friends ) );
			if( mSelectedFriends.size() == 0 )
			{
				mInviteLabel.setText( buff.toString() );
				mInviteButton.setBackgroundDrawable( getResources()
										.getDrawable( R.drawable.invite_button_normal_bg ) );
				mInviteLabel.setTextColor( Color.parseColor( "#a5a5a5" ) );
				mInviteButton.setEnabled( false );
			}
			else
			{
				buff.append( "(" ).append( mSelectedFriends.size() ).append( ")" );
				mInviteLabel.setText( buff.toString() );
				mInviteButton.setBackgroundDrawable( getResources()
										.getDrawable( R.drawable.rounded_rec_for_right_panel_btn ) );
				mInviteLabel.setTextColor( getResources()
										.getColor( R.color.find_choose_friend_dark_blue ) );
				mInviteButton.setEnabled( true );
			}
		}
	}
	
	private void startEntranceAnimation()
	{
		mGuideAnimation = AnimationUtils.loadAnimation( this , R.anim.find_friend_enter );
		mGuideLayout.startAnimation( mGuideAnimation );
	}
	
	/**
	 * Counts every TARGET-direction friend record and, separately, those still PENDING. For
	 * example, 3 records with 1 pending make the icon visible and show "1"; 0 records hide both.
	 * The null checks let it run when the badge views were not looked up.
	 */
	final void refreshBadge()
	{
		FriendDatabase fdb = FriendDatabase.getInstance();
		ArrayList<FriendRecord> friends;
		int countAll = 0;
		int countPending = 0;

		friends = fdb.queryFriends( FriendDirection.TARGET, null );
		countAll = friends.size();
		for( FriendRecord f : friends )
		{
			if( f.getStatus() == FriendStatus.PENDING ) countPending ++;
		}
		
		// refresh UI
		if( mBadgeIcon != null )
		{
			mBadgeIcon.setVisibility( ( countAll > 0 ) ? View.VISIBLE : View.GONE );
		}
		if( countPending > 0 )
		{
			if( mBadgeCount != null )
			{
				mBadgeCount.setText( "" + countPending );
				mBadgeCount.setVisibility( View.VISIBLE );
			}
		}
		else
		{
			if( mBadgeCount != null )
			{
				mBadgeCount.setVisibility( View.GONE );
			}
		}
	}
	
	/**
	 * Type 1 plays exit and enter animations to bring in the list panel; any other value does the
	 * reverse, clears the search text and hides the keyboard. This method sets no visibility on
	 * the outgoing panel; it only attaches a listener to that panel's exit animation.
	 */
	private void switchPanel( int switchToType )
	{
		Animation fade;
		switch( switchToType )
		{
			// seen listPanel
			case 1 :
				fade = AnimationUtils.loadAnimation( getApplication(),
						 							 R.anim.find_location_lbs_up_guide_panel_exit );
				fade.setAnimationListener( new PanelShowAnimationListener( this ) );
				mGuidePanel.startAnimation( fade );
				fade = AnimationUtils.loadAnimation( getApplication(), R.anim.find_location_lbs_up_search_panel_enter );
				mListPanel.setAnimation( fade );
				mListPanel.setVisibility( View.VISIBLE );
				break;
			// default: seen guidePanel
			default:
				fade = AnimationUtils.loadAnimation( getApplication(), R.anim.find_location_lbs_up_search_panel_exit );
				fade.setAnimationListener( new PanelHideAnimationListener( this ) );
				mListPanel.startAnimation( fade );
				fade = AnimationUtils.loadAnimation( getApplication(), R.anim.find_location_lbs_up_guide_panel_enter );
				mGuidePanel.setAnimation( fade );
				mGuidePanel.setVisibility( View.VISIBLE );
				mSearchBox.setText( "" );
				hideKeyboard();

				break;
		}
	}

	private void setupScrollCallback()
	{
		mScrollLayout.setScrollCallback( new ScrollCallback( this ) );
	}

	/**
	 * calculate ScrollLayout's normal height
	 * @return
	 */
	final int getScrollViewInitHeight()
	{
		// Scales the minimum height dimension by screen size: SMALL 0.5, NORMAL 1.5, LARGE 4.5,
		// XLARGE 5.5; any other size keeps 1.5 and logs it. For example, a 100 px minimum on a
		// LARGE screen gives 450 px; the result is truncated to int.
		float factor = 1.5f;
		int shortHeight = (int) getResources().getDimension( R.dimen.choose_friend_min_scroll_height );
		ScreenSizeType sst = ScreenSizeType.from( getActivity() );
		switch( sst )
		{
			case SMALL :
				factor = 0.5f;
				break;
			case NORMAL :
				break;
			case LARGE :
				factor = 4.5f;
				break;
			case XLARGE :
				factor = 5.5f;
				break;
			default:
				FindLog.getInstance().debug( "[getScrollViewInitHeight] unknown screen layout" );
				break;
		}
		return (int) ( factor * shortHeight );
	}
	
	/**
	 * The filter is built once and reused on each resume; only the new-invitation action reaches
	 * the receiver.
	 */
	private void registerInvitationReceiver()
	{
		if( mInvitationFilter == null )
		{
			mInvitationFilter = new IntentFilter();
			mInvitationFilter.addAction( SmsFilter.ACTION_NEW_INVITATION );
		}
		registerReceiver( mInvitationReceiver, mInvitationFilter );
	}

	private void unregisterInvitationReceiver()
	{
		unregisterReceiver( mInvitationReceiver );
	}
	
	/**
	 * Cancels a still-running loader before starting a new one, so only the newest visible range
	 * is being loaded.
	 */
	private void startScrollThread( AbsListView view , int first , int visible )
	{
		if ( mScrollThread != null )
		{
			if ( mScrollThread.isAlive() ) mScrollThread.cancel();
			mScrollThread = null;
		}
		mScrollThread = new ListScrollThread( this , view , first , visible );
		mScrollThread.start();
	}

	/*-------------------------------------------------------------------------------------*/

	final void showLoadingDialog()
	{
		// release
		dismissLoadingDialog();

		// create
		mLoadingDialog = CommonLoadingDialog.create( this );
		// The message resource and the dismissible flag are set before show so the dialog appears
		// already configured.
		mLoadingDialog.setMessageText( R.string.message_querying );
		mLoadingDialog.setDismissible( false );

		// show
		mLoadingDialog.show();
	}

	/**
	 * The reference is cleared only when the dialog is showing; otherwise the field is left as it
	 * is until showLoadingDialog replaces it.
	 */
	final void dismissLoadingDialog()
	{
		if ( mLoadingDialog != null && mLoadingDialog.isShowing() )
		{
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	/**
	 * The adapter is built and attached only once; only guide mode enables multi-select. Message 1
	 * and a fresh search run on every call.
	 */
	private void refreshContacts()
	{
		if ( mAdapter == null )
		{
			mAdapter = new ChooseFriendsAdapter( this );
			mAdapter.setOnSelectListener( new AdapterSelectListener( this ) );
			if ( this.mGuideMode )
				mAdapter.setMultiSelect( true );

			mListView.setAdapter( mAdapter );
		}

		// force check any pending process
		mUiHandler.sendEmptyMessage( 1 );
		startContactSearch( mSearchBox.getText().toString() );
	}

	/**
	 * Cancels any live search so results from an older key cannot arrive after the newest one. The
	 * activity is passed twice, once as context and once as owner of the results.
	 */
	void startContactSearch( String key )
	{
		if ( mSearchThread != null )
		{
			if ( mSearchThread.isAlive() ) mSearchThread.cancel();
			mSearchThread = null;
		}
		
		mSearchThread = new ContactSearchThread( this, this, key );
		mSearchThread.start();
	}

	/**
	 * Both layouts assign mSearchBox, so its window token is available in either mode.
	 */
	final void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( mSearchBox.getWindowToken(), 0 );
	}

	/**
	 * Confirmation dialog for one contact; unlike the group dialog, its hint includes the
	 * contact's name and its title takes the theme color.
	 */
	final void inviteSingleFriend( ChooseFriendItem invitationFriend , boolean fromCheckbox )
	{
		// raise dialog
		CommonShowDialog showDialog = CommonShowDialog.create( this, R.layout.show_common_dialog );
		showDialog.setTitleBackgroundColor( getResources().getColor( ThemeUtils.getThemeColorRes() ) );

		DisplayInfo di = FindFamilyUtils.getDisplayInfo( this , "rTnyX" );
		int locationCode = di.getCode();

		LinearLayout header = (LinearLayout) LayoutInflater.from( this ).inflate( R.layout.navigate_toolbar_child, null, false );
		TextView hint = (TextView) header.findViewById( R.id.navigate_hint_text );
		// Set tracking location info
		hint.setText( getString( R.string.find_location_dialog_hint, invitationFriend.name ) );					
		TextView location = (TextView) header.findViewById( R.id.navigate_address_textview );
		location.setText( di.description );
		if( di.profileType == FriendProfileType.D )
		{
			header.findViewById( R.id.navigate_address_textview ).setVisibility( View.GONE );
		}
		showDialog.setButtonsVisible( true , false );
		showDialog.setPositiveButtonBackground( R.drawable.rounded_rec_for_right_panel_btn );
		showDialog.setPositiveButtonText( R.string.common_invite_friends );
		showDialog.setNegativeButtonText(R.string.dialog_cancel);
		showDialog.setCustomView( header );
		showDialog.setOnPositiveClickListener( new InviteSingleConfirmListener( this, showDialog, locationCode, invitationFriend ) );
		showDialog.setOnNegativeClickListener( new InviteSingleCancelListener( this, showDialog, locationCode ) );
		showDialog.setOnKeyListener( new InviteSingleKeyListener( this, locationCode ) );
		showDialog.show();
		
		// stat use
		Integer code = RELATION_CODES.get(invitationFriend.name);
		if(code == null)
		{
			if(mKnownNames != null && mKnownNames.containsKey(invitationFriend.name))
			{
				code = 10500;//known contact phone
			}
			else
			{
				code = 10000;//common phone
			}
			
		}
		
		FindReporter.getInstance().report(new FriendReportEvent(1, 0, code));
		
		// Counts the phone entries of contacts with the same display name; the count goes into the
		// invite report.
		int countForDuplicateContact = queryContactCount(invitationFriend.name);
		// Compared by reference against Uri.EMPTY: any other photoUri reports type 2, otherwise
		// type 1. The second field is 1 when fromCheckbox is true (as onItemClick passes) and 2
		// otherwise.
		if( invitationFriend.photoUri != Uri.EMPTY )
		{
			FindReporter.getInstance().report( new FriendInviteReportEvent( 
					2, 
					fromCheckbox ? 1 : 2,
					countForDuplicateContact ) );
		}
		else
		{
			FindReporter.getInstance().report( new FriendInviteReportEvent( 
					1, 
					fromCheckbox ? 1 : 2,
					countForDuplicateContact ) );
		}
	}
	
	/**
	 * Counts Phone rows with a non-null number whose contact display name equals the argument. For
	 * example, one contact with two numbers gives 2. Returns 0 for empty input, a null cursor or
	 * any exception; the finally block always closes the cursor.
	 */
	private int queryContactCount(String numberStr)
	{
		int count = 0;
		if(!TextUtils.isEmpty(numberStr))
		{
			Cursor cursor = null;
			try 
			{
				cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
	                    new String[]{ContactsContract.CommonDataKinds.Phone._ID},//(index 0) 
	                    ContactsContract.CommonDataKinds.Phone.NUMBER + " NOT NULL" + " AND " + ContactsContract.Contacts.DISPLAY_NAME + " = ?", 
	                    new String[]{numberStr}, 
	                    ContactsContract.Contacts.STARRED + " DESC," + "sort_key");
				if(cursor != null)
				{
					count = cursor.getCount();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if(cursor != null)
				{
					cursor.close();
				}
			}
		}
		return count;
	}
	
	/**
	 * The record is saved before the intent is built so that fr.getId() has a value to pass as
	 * "savedFriendId"; then this screen finishes.
	 */
	void openInviteScreen( ChooseFriendItem cfi )
	{
		FriendRecord fr = new FriendRecord();
		fr.setContactId( cfi.contactId );
		fr.setPhoneNumber( cfi.phoneNumber );
		fr.setDirection( FriendDirection.SOURCE );
		fr.setPeerId( "" );
		fr.setStatus( FriendStatus.INIT );
		fr.save();
		
		Intent it = new Intent( this , InviteFriendActivity.class );
		it.putExtra( "savedFriendId" , fr.getId() );
		CommonUtils.startActivitySafely( this , it );

		finish();
	}

	/**
	 * Partner, channel and user ids are read once and shared by every invite. For each selected
	 * friend, a SOURCE record is saved in INIT state with an empty peer id, then an invitation
	 * record marked "inviting". The friend record must be saved first, since the invitation stores
	 * its id.
	 */
	final void sendInvitesToSelected()
	{
		mPeerService = CloudPeerFactory.getPeerService( this );
		String partnerId = GlobalPref.getInstance().getCloudPartnerId();
		String channelId = CloudIdentity.getChannelId( this );
		String userId = CloudIdentity.getUserId( this );
		FriendRecord fr;
		InvitationRecord ir;
		final String action = "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE";

		for( ChooseFriendItem cf : mSelectedFriends )
		{
			// save source record
			fr = new FriendRecord();
			fr.setContactId( cf.contactId );
			fr.setPhoneNumber( cf.phoneNumber );
			fr.setName( cf.name );
			fr.setDirection( FriendDirection.SOURCE );
			fr.setPeerId( "" );
			fr.setStatus( FriendStatus.INIT );
			fr.save();

			// save invitation record
			ir = new InvitationRecord();
			ir.setFriendId( fr.getId() );
			ir.setLogType( InviteLogType.INVITATION_INFO );
			ir.setTime( System.currentTimeMillis() );
			ir.setResult( "inviting" );
			ir.save();

			// send invitation
			sendCloudInvite( fr, ir, channelId, userId, partnerId, action );
		}
	}
	
	/**
	 * Invites only records without a peer id, which holds for every record sendInvitesToSelected
	 * creates. A stored account JSON selects inviteByAccount; otherwise the separate ids are sent.
	 * The callback gets the application context rather than the activity. If the call throws, the
	 * invitation is saved as "netFailed" and a failure event is reported.
	 */
	private void sendCloudInvite( FriendRecord fr, InvitationRecord ir,
		 String channelId, String userId, String partnerId, final String action )
	{
		final Context ctx = MobileDubaApplication.getInstance().getApplicationContext();
		if ( TextUtils.isEmpty( fr.getPeerId() ) )
		{
			CloudInviteCallback callback = new CloudInviteCallback(
					this, fr, ctx, ir, action );
			try
			{
				String jsonStr = GlobalPref.getInstance().getCloudAccountJson();
				if ( TextUtils.isEmpty( jsonStr ) )
					mPeerService.inviteByIds( channelId, userId, partnerId,
							PhoneNumberFormatter.format( fr.getPhoneNumber() ), callback );
				else
					mPeerService.inviteByAccount( jsonStr, PhoneNumberFormatter.format( fr.getPhoneNumber() ), callback );
			}
			catch ( Exception e )
			{
				FindLog.getInstance().logError( "doMultipleInvite", e );
				ir.setResult( "netFailed" );
				ir.save();
				FindReporter.getInstance().report(
						new FriendReportEvent(
								2, 4 ) );
			}
		}
	}
	
	/**
	 * Does nothing until the record has a peer id, and skips friends already ACCEPTED. The SMS
	 * text is the description from the display info for that peer id.
	 */
	final void sendSmsInvite( Context ctx, InvitationRecord ir,
			FriendRecord fr, String action )
	{
		if ( TextUtils.isEmpty( fr.getPeerId() ) ) return;
		if ( fr.getStatus() == FriendStatus.ACCEPTED ) return;

		// get message
		DisplayInfo di = FindFamilyUtils.getDisplayInfo( ctx , fr.getPeerId() );
		
		// prep intent
		Intent smsIntent = new Intent( ctx, SmsSendReceiver.class );
		smsIntent.setAction( action );
		// Putting the friend id in the data URI makes each friend's broadcast intent distinct, so
		// PendingIntent.getBroadcast with the shared request code 0 does not merge one friend's
		// result into another's; FLAG_UPDATE_CURRENT refreshes extras on a matching intent.
		smsIntent.setData( Uri.parse( "findFriend://smsResult/send/" + fr.getId() ) );
		PendingIntent smsIntentEx = PendingIntent.getBroadcast( ctx, 0,
				smsIntent, PendingIntent.FLAG_UPDATE_CURRENT );

		// send sms
		try
		{
			// The invitation result becomes "IDidIt" once sendSms returns without an exception,
			// and "smsOthers" if it throws.
			FindFamilyUtils.sendSms( fr.getPhoneNumber(), di.description, smsIntentEx, null );
			ir.setResult( "IDidIt" );
			ir.save();
		}
		catch ( Exception e )
		{
			FindLog.getInstance().logError( "doMultipleInvite", e );
			ir.setResult( "smsOthers" );
			ir.save();
		}
	}

	/**
	 * Once the window has focus, the layout has been measured, so the banner's real height is
	 * available to adjustBannerLayout.
	 */
	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		if( hasFocus )
		{
			adjustBannerLayout();
		}
	}
	
	/**
	 * fit width of top banner layout to the aspect ratio of the header image
	 */
	private void adjustBannerLayout()
	{
		// Keeps the measured height and sets width = height × intrinsic width ÷ intrinsic height
		// of the header image, multiplying before the integer divide. For example, a 300 px height
		// with a 720×360 drawable gives 600 px. The banner is then centred horizontally and made
		// visible.
		if( mGuideMode && mBannerLayout != null )
		{
			RelativeLayout.LayoutParams lp =
				(RelativeLayout.LayoutParams) mBannerLayout.getLayoutParams();
			lp.height = mBannerLayout.getHeight();
			
			Drawable d = mHeaderImage.getDrawable();
			lp.width = lp.height * d.getIntrinsicWidth() / d.getIntrinsicHeight();
			lp.addRule( RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE );

			mBannerLayout.setLayoutParams( lp );
			mBannerLayout.setVisibility( View.VISIBLE );
		}
	}

}
