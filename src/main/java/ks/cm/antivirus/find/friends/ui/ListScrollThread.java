/*
 * Decodes contact photos for a window of list positions on a background thread and stores them in
 * the activity's ChooseFriendsAdapter. It reads the adapter cache and writes to it directly, then
 * posts MSG_PHOTOS_LOADED to the activity's mUiHandler so the redraw happens on the UI thread.
 * cancel() may be called from another thread; the volatile flag stops the loop between rows and
 * stops the message from being sent.
 */
package ks.cm.antivirus.find.friends.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.AbsListView;

import java.io.InputStream;

import ks.cm.antivirus.find.friends.adapter.ChooseFriendItem;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendsAdapter;

/**
 * Loads the contact photos of the visible rows that are not loaded yet, then has the rows redrawn.
 */
class ListScrollThread extends Thread {
    private final ChooseFriendGuideActivity activity;
    private final AbsListView view;
    private final int first;
    private final int count;
    private volatile boolean cancelled;

    ListScrollThread(ChooseFriendGuideActivity activity, AbsListView view, int first, int count) {
        super("ChooseFriendGuideActivity:ListScroll");
        this.activity = activity;
        this.view = view;
        this.first = first;
        this.count = count;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        ChooseFriendsAdapter adapter = activity.mAdapter;
        boolean loaded = false;
        // The window is bounded by both count and the adapter's current size; for example, first
        // 10 and count 8 with 14 items visits positions 10 to 13 only.
        for (int i = first; i < first + count && i < adapter.getCount() && !cancelled; i++) {
            ChooseFriendItem item = (ChooseFriendItem) adapter.getItem(i);
            // Rows whose photoUri is the Uri.EMPTY instance, or whose photo is already cached, are
            // skipped, so scrolling over the same rows again does no new work.
            if (item.photoUri == Uri.EMPTY || adapter.hasPhoto(item.id)) continue;
            Bitmap photo = null;
            try {
                InputStream in = view.getContext().getContentResolver().openInputStream(item.photoUri);
                try {
                    photo = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // No photo for this row: it keeps the default picture.
            }
            // Stored even when opening or decoding failed, so photo may be null here.
            adapter.putPhoto(item.id, photo);
            loaded = true;
        }
        // No message is sent when nothing new was decoded or the work was cancelled.
        if (loaded && !cancelled) {
            activity.mUiHandler.sendEmptyMessage(ActivityHandler.MSG_PHOTOS_LOADED);
        }
    }
}
