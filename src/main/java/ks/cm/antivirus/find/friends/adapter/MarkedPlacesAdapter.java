/*
 * Binds MarkedPlaceRecord entries to rows, in the order of the list given to setData, which is
 * kept by reference. Acting on a place is left to the OnItemMenuListener. It gets the tapped menu
 * button as the anchor, along with the record the row showed when it was bound.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.find.friends.db.MarkedPlaceRecord;

/**
 * The marked places, one row each: the name, the address, whether the reminder is on, and a menu
 * button that goes to the OnItemMenuListener.
 */
public class MarkedPlacesAdapter extends BaseAdapter {
    public interface OnItemMenuListener {
        void onItemMenu(View anchor, MarkedPlaceRecord place);
    }

    private final Context context;
    private List<MarkedPlaceRecord> items = new ArrayList<MarkedPlaceRecord>();
    private OnItemMenuListener listener;

    public MarkedPlacesAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemMenuListener(OnItemMenuListener listener) {
        this.listener = listener;
    }

    public void setData(List<MarkedPlaceRecord> data) {
        items = data;
        notifyDataSetChanged();
    }

    /** Rows hold only text, so they are redrawn only once scrolling stops. */
    public void setScrolling(boolean scrolling) {
        if (!scrolling) notifyDataSetChanged();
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
        // Uses the record's own id, so ids stay with places across setData calls.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.marked_place_item, parent, false);
        final MarkedPlaceRecord place = items.get(position);
        ((TextView) row.findViewById(R.id.marked_place_name)).setText(place.getDescription());
        ((TextView) row.findViewById(R.id.marked_place_address)).setText(place.getAddress());
        // Both states are set because a recycled row may still show the previous place's reminder
        // mark.
        row.findViewById(R.id.marked_place_reminder).setVisibility(place.isReminder() ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this row's record as final, so a recycled button
        // never reports the place it showed before.
        row.findViewById(R.id.marked_place_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemMenu(v, place);
            }
        });
        return row;
    }
}
