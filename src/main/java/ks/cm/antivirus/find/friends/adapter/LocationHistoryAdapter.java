/*
 * Binds LocationRecord entries to history rows, in the order of the list given to setData, which
 * is kept by reference. The mode given at construction fixes the time format for the adapter's
 * whole life.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.db.LocationRecord;

/**
 * A friend's locations, one row each: when, and where (the address, or the coordinates when no
 * address is known). Mode 2 shows the date with the time; other modes the time only.
 */
public class LocationHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final int mode;
    private List<LocationRecord> items = new ArrayList<LocationRecord>();

    public LocationHistoryAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setData(List<LocationRecord> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a record when setData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.location_history_item, parent, false);
        LocationRecord l = items.get(position);
        // With mode 2, formatDateTime gets both the time flag and the date flag; any other value,
        // 0 for example, leaves only FORMAT_SHOW_TIME.
        int flags = DateUtils.FORMAT_SHOW_TIME | (mode == 2 ? DateUtils.FORMAT_SHOW_DATE : 0);
        ((TextView) row.findViewById(R.id.location_history_time)).setText(DateUtils.formatDateTime(context, l.getTime(), flags));
        String address = l.getAddressInfo().address;
        ((TextView) row.findViewById(R.id.location_history_place)).setText(TextUtils.isEmpty(address)
                ? l.getLatLng().latitude + ", " + l.getLatLng().longitude : address);
        return row;
    }
}
