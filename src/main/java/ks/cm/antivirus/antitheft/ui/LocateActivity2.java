/*
 * Builds everything in onCreate from the locate2 layout: a themed title bar with a back control,
 * one text line from the last location saved in GlobalPref, and a clickable link. onClick tells
 * the two clickable views apart by id.
 */
package ks.cm.antivirus.antitheft.ui;

import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.BrowserLauncher;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

/**
 * The locate screen without a map, for when LocateActivity1 cannot start: the last saved location as text,
 * and the locator link.
 */
public class LocateActivity2 extends KsBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locate2);
		findViewById(R.id.al_title_bg).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
		findViewById(R.id.al_back).setOnClickListener(this);
		((TextView) findViewById(R.id.al_title)).setText(R.string.at_locate);

		// Null when no location has been saved, and then the no-location text is shown instead.
		Location last = GlobalPref.getInstance().getLastLocation();
		TextView text = (TextView) findViewById(R.id.last_location);
		if (last == null) {
			text.setText(R.string.locate_no_location);
		} else {
			// Latitude, longitude and accuracy fill the string's placeholders in that order.
			text.setText(getString(R.string.locate_last_location, last.getLatitude(), last.getLongitude(),
					last.getAccuracy()));
		}

		TextView lfUrl = (TextView) findViewById(R.id.lf_url);
		// The link text is stored as HTML and shown with its markup rendered.
		lfUrl.setText(Html.fromHtml(getString(R.string.lf_url)));
		lfUrl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.al_back:
				finish();
				break;
			case R.id.lf_url:
				// Opens the locator page in a browser through BrowserLauncher.
				BrowserLauncher.openUrl(this, "https://locator.example/");
				break;
		}
	}
}
