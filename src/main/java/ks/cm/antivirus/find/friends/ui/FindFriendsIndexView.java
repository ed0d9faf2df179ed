/*
 * Wraps the entry screen's index area together with its badge text view, which is looked up by id
 * in the container at construction. The click listener covers the whole container. The badge's
 * count and its visibility are set separately, so a caller shows a count by calling both.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;

/**
 * The entry screen's family index: a tappable area with the count of pending invitations.
 */
public class FindFriendsIndexView {
    public interface OnIndexClickListener {
        void onIndexClick();
    }

    private final RelativeLayout container;
    private final TextView badge;

    public FindFriendsIndexView(RelativeLayout container) {
        this.container = container;
        badge = (TextView) container.findViewById(R.id.ff_index_badge);
    }

    public void setOnIndexClickListener(final OnIndexClickListener listener) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIndexClick();
            }
        });
    }

    public void setBadgeVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden badge takes up no space in the layout.
        badge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBadgeCount(int count) {
        badge.setText(String.valueOf(count));
    }
}
