/*
 * Binds a list of ChooseFriendItem to the picker rows. Each row is drawn from the item at its
 * position, a photo cache keyed by item id, and the selected list. New photos from putPhoto and
 * selection changes from setSelectedItems only show after a refresh, such as notifyDataSetChanged
 * or setScrolling(false). The adapter never changes the selection itself: a check-box tap only
 * reports the row position to the listener.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.alterel.locatefamily.R;

/**
 * The contacts of the choose-friend screen. Each row shows the photo (once loaded), the name, the
 * number and a check box; a tap on the box goes to the OnSelectListener. In multi-select mode the
 * box shows whether the row's item is among the selected items.
 */
public class ChooseFriendsAdapter extends BaseAdapter {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final Context context;
    /**
     * Kept by reference through setData and never copied; it must not be null, since getCount
     * reads its size.
     */
    private List<ChooseFriendItem> items = new ArrayList<ChooseFriendItem>();
    private List<ChooseFriendItem> selected = new ArrayList<ChooseFriendItem>();
    /**
     * Bitmaps keyed by ChooseFriendItem.id. Every access locks the map itself, so hasPhoto and
     * putPhoto may run on another thread than getView.
     */
    private final HashMap<Long, Bitmap> photos = new HashMap<Long, Bitmap>();
    private OnSelectListener listener;
    /**
     * When false, every box is drawn unchecked, whatever the selection holds.
     */
    private boolean multiSelect;

    public ChooseFriendsAdapter(Context context) {
        this.context = context;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setData(List<ChooseFriendItem> data) {
        items = data;
        notifyDataSetChanged();
    }

    /**
     * The list is kept, not copied, so the caller's later changes show on the next refresh.
     */
    public void setSelectedItems(ArrayList<ChooseFriendItem> selectedItems) {
        selected = selectedItems;
        notifyDataSetChanged();
    }

    /**
     * Rows show only photos that are already loaded; they are redrawn once scrolling stops.
     */
    public void setScrolling(boolean scrolling) {
        if (!scrolling) notifyDataSetChanged();
    }

    public boolean hasPhoto(long id) {
        synchronized (photos) {
            return photos.containsKey(id);
        }
    }

    public void putPhoto(long id, Bitmap photo) {
        synchronized (photos) {
            photos.put(id, photo);
        }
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
        return items.get(position).id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with the previous item's content, so every view in the row is
        // set below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.choose_friend_item, parent, false);
        ChooseFriendItem item = items.get(position);
        ((TextView) row.findViewById(R.id.choose_friend_item_name)).setText(item.name);
        ((TextView) row.findViewById(R.id.choose_friend_item_number)).setText(item.phoneNumber);
        Bitmap photo;
        synchronized (photos) {
            // A missing entry gives null and falls back to the default picture, which also clears
            // a recycled row's old photo.
            photo = photos.get(item.id);
        }
        ImageView photoView = (ImageView) row.findViewById(R.id.choose_friend_item_photo);
        if (photo != null) {
            photoView.setImageBitmap(photo);
        } else {
            photoView.setImageResource(R.drawable.ic_photo_default);
        }
        CheckBox box = (CheckBox) row.findViewById(R.id.choose_friend_item_check);
        box.setChecked(multiSelect && isSelected(item));
        // A new listener is set on each bind, because a recycled box would otherwise report the
        // position of the row it showed before.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSelect(position);
            }
        });
        return row;
    }

    private boolean isSelected(ChooseFriendItem item) {
        // Matches by id rather than by object, so a selection built from other instances of the
        // same rows still checks them. Each row drawn costs one pass over the selection.
        for (ChooseFriendItem s : selected) {
            if (s.id == item.id) return true;
        }
        return false;
    }
}
