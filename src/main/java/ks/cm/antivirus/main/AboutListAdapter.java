/*
 * An adapter for the About list with two fixed rows built from parallel id and text arrays. Each
 * row is a padded TextView whose view id is the row id, so one shared click listener can tell the
 * rows apart by v.getId().
 */
package ks.cm.antivirus.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.common.utils.DimenUtils;

/**
 * The About rows: the privacy policy and the licence agreement. A tap on a row goes to the given
 * listener with the row's id.
 */
public class AboutListAdapter extends BaseAdapter {

	/**
	 * Both arrays must stay the same length and order; getCount reads only ROW_IDS.
	 */
	private static final int[] ROW_IDS = { R.id.privacy, R.id.eula };
	private static final int[] ROW_TEXTS = { R.string.menu_privacy, R.string.menu_eula };

	private final Context context;
	private final View.OnClickListener listener;

	public AboutListAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return ROW_IDS.length;
	}

	@Override
	public Object getItem(int position) {
		return context.getString(ROW_TEXTS[position]);
	}

	@Override
	public long getItemId(int position) {
		return ROW_IDS[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; otherwise a new one is made.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// 16 dp is converted on every call, for example to 32 px at density 2.
		int padding = DimenUtils.dpToPx(context, 16);
		row.setPadding(padding, padding, padding, padding);
		row.setId(ROW_IDS[position]);
		row.setText(ROW_TEXTS[position]);
		row.setOnClickListener(listener);
		return row;
	}
}
