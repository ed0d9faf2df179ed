/*
 * Shows the about screen, with a ScalePanel drawn behind a ListView whose first row is a header of
 * the panel's color and height, so scrolling the list fades and lifts the panel. initViews sizes
 * the panel container from the screen height and gives the list a header of matching height.
 * onScroll then reads how far that header has moved to set the panel's alpha and translation. The
 * menu button lazily builds a PopupWindow whose privacy and EULA entries, like the other clickable
 * views, route through onClick, which opens the matching page or sends feedback.
 */
package ks.cm.antivirus.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;
import com.nineoldandroids.view.ViewHelper;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AppInfoUtils;
import ks.cm.antivirus.common.utils.ColorGradual;
import ks.cm.antivirus.common.utils.CommonUtils;
import ks.cm.antivirus.common.utils.DimenUtils;
import ks.cm.antivirus.utils.ViewUtils;
import ks.cm.antivirus.view.ScalePanel;
import ks.cm.antivirus.view.ScanScreenView;

public class AboutSoftwareActivity extends KsBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {
	ScanScreenView scanScreenView;
	private ScalePanel scalePanel;
	/**
	 * Pixel height given to the panel container in initViews; onScroll divides by it, so it must
	 * be set before any scroll callback arrives.
	 */
	private int panelHeight;
	private ColorGradual colorGradual;
	private ImageButton menuButton;
	/**
	 * Built on the first menu toggle and reused after that; it stays null until then, which
	 * onClick checks before dismissing.
	 */
	PopupWindow popupWindow = null;
	boolean resumed = false;

	private static final String privacyUrl = "http://www.vendor.example/protocol/security/privacy.html";
	private static final String eulaUrl = "http://www.vendor.example/protocol/security/eula.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onekeyboost);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Only the privacy and EULA entries, which live inside the popup, close it after opening
		// their page; the menu button toggles it on its own.
		boolean shouldDismissPopup = false;
		switch (v.getId()) {
		case R.id.btn_menu:
			togglePopupWindow();
			break;
		case R.id.eula:
			CommonUtils.startActivitySafely(this,
					new Intent(Intent.ACTION_VIEW, Uri.parse(eulaUrl)));
			shouldDismissPopup = true;
			break;
		case R.id.privacy: {
			CommonUtils.startActivitySafely(this,
					new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
			shouldDismissPopup = true;
			break;
		}
		case R.id.title_back:
			finish();
			break;
		case R.id.offical_web: {
			// The feedback text is the boost_offical_web format pattern filled with one string:
			// the version name, device model and SDK level joined by ", ".
			AppInfoUtils
					.sendFeedback(this,
							String.format(
									getResources().getString(
											R.string.boost_offical_web),
									AppInfoUtils.getVersionName(this) + ", " + Build.MODEL
											+ ", " + Build.VERSION.SDK_INT),
							"");
			break;
		}
		default:
			break;
		}
		if (shouldDismissPopup && popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void initViews() {
		AboutSoftwareActivity.this.findViewById(R.id.contentView)
				.setBackgroundColor(
						getResources().getColor(R.color.about_panel_color));
		scanScreenView = (ScanScreenView) findViewById(R.id.score_test);
		scanScreenView.setOffset(0, 0);

		initColorGradual();

		DimenUtils.getScreenWidth(this);
		int screenH = DimenUtils.getScreenHeight(this);
		int titleBarH = this.getResources().getDimensionPixelSize(
				R.dimen.base_title_bar_height);

		((LinearLayout) findViewById(R.id.title_back))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText(getResources()
				.getString(R.string.about_antivirus));

		findViewById(R.id.offical_web).setOnClickListener(this);
		((TextView) findViewById(R.id.version_status))
				.setText(String
						.format(getResources().getString(R.string.software_ver),
								AppInfoUtils.getVersionName(this)));

		final RelativeLayout scalePanelContainer = (RelativeLayout) findViewById(R.id.panelContainer);
		scalePanelContainer.setBackgroundColor(getResources().getColor(
				R.color.about_panel_color));
		ViewGroup.LayoutParams slp = scalePanelContainer.getLayoutParams();
		// The panel takes 40 percent of the screen minus the title bar; a 1920-pixel screen with a
		// 144-pixel title bar gives 768 - 144 = 624 pixels, which also becomes panelHeight.
		slp.height = (int) (0.40F * screenH - titleBarH);
		int restHeight = slp.height;
		panelHeight = restHeight;

		scalePanelContainer.setLayoutParams(slp);
		scalePanel = (ScalePanel) findViewById(R.id.shield_panel);
		scalePanel.setPanelBackgroudColor(getResources().getColor(
				R.color.about_panel_color));
		scalePanel.setBackgroundShouldTransparent(true);

		ListView listView = (ListView) findViewById(R.id.list);
		View header = new View(this);
		header.setBackgroundColor(getResources().getColor(
				R.color.about_panel_color));
		// The header is two pixels taller than the panel, 626 for a 624-pixel panel, so the real
		// rows start below the panel's area.
		int headerHeight = restHeight + 2;
		ViewUtils.setLayoutSize(header, ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		listView.addHeaderView(header);

		listView.setAdapter(new AboutListAdapter(this, this));
		listView.setOnScrollListener(this);

		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(this);
	}

	private int lastScrollOffset = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view != null && view.getVisibility() == View.VISIBLE) {
			if (firstVisibleItem == 0) {
				ListView listView = (ListView) view;
				View firstView = listView.getChildAt(0);
				if (firstView != null) {
					// While the header is the first visible item, the negated top of the first
					// child is how far the list has scrolled.
					int offset = -firstView.getTop();

					if (offset != lastScrollOffset) { // 滚动变化

						// Remembering the offset skips work on callbacks where nothing moved.
						lastScrollOffset = offset;

						// For offset 156 and panelHeight 624 the alpha is 1 - 156/624 = 0.75, and
						// the panel moves up by 156 / 4 = 39 pixels, a quarter of the scroll,
						// using integer division.
						if (offset >= 0 && offset <= panelHeight) {
							// fade the panel out as the list scrolls over it
							float alpha = (float) (1.0 - 1.0 * (offset) / panelHeight);
							ViewHelper.setAlpha(scalePanel, alpha);

							ViewHelper.setTranslationY(scalePanel,
									-lastScrollOffset / 4);
						} else if (offset > panelHeight) {
							ViewHelper.setAlpha(scalePanel, 0f);
						}
					}
				}
			} else {
				// Once the header row has scrolled out of view, the panel is fully hidden.
				ViewHelper.setAlpha(scalePanel, 0f);
			}
		} else {
			ViewHelper.setAlpha(scalePanel, 255f);
		}

	}

	private void initPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(
				R.layout.layout_onekeyscan_menu, null);

		contentView.getViewTreeObserver().addOnPreDrawListener(
				new AboutMenuPreDrawListener(this));
		// The final true creates the popup as focusable, so the content's key listener can receive
		// key presses.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setAnimationStyle(R.style.FadeInAnim);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnTouchListener(new AboutMenuTouchListener(this));
		contentView.setOnKeyListener(new AboutMenuKeyListener(this));

		popupWindow.update();

		TextView privacyMenu = (TextView) contentView
				.findViewById(R.id.privacy);
		privacyMenu.setOnClickListener(this);
		privacyMenu.setText(getResources().getString(R.string.menu_privacy));

		TextView eulaMenu = (TextView) contentView.findViewById(R.id.eula);
		eulaMenu.setOnClickListener(this);
		eulaMenu.setText(getResources().getString(R.string.menu_eula));
	}

	private void togglePopupWindow() {
		if (isFinishing()) {
			return;
		}

		// Built lazily, so the popup's views exist only once the menu has been used.
		if (popupWindow == null) {
			initPopupWindow();
		}

		if (popupWindow.isShowing()) {
			// Focus is cleared before dismissing and set again only after showing, with update()
			// so that the shown window takes it.
			popupWindow.setFocusable(false);
			popupWindow.dismiss();
		} else {
			// Offsets use integer math: a 100-by-100-pixel button gives x = 100 / 50 * 10 = 20 and
			// y = 100 * 14 / 10 = 140.
			popupWindow.showAtLocation(menuButton, Gravity.TOP | Gravity.RIGHT,
					menuButton.getWidth() / 50 * 10, menuButton.getHeight()
							* 14 / 10);
			popupWindow.showAsDropDown(menuButton);

			popupWindow.setFocusable(true);
			popupWindow.update();
		}
	}

	private void initColorGradual() {
		// Starts a color animation whose updates go to an AboutColorGradualListener bound to this
		// activity.
		colorGradual = new ColorGradual(this);
		colorGradual.setColorListener(new AboutColorGradualListener(this));
		colorGradual.setMode(1);
		colorGradual.start();
	}

}
