/*
 * Tests for marking places: the add-place dialog from MarkPlaceDialogHelper, the marked-place list
 * screen with its per-row menu, and long-pressing a family member to mark where they last were.
 * addPlace opens the add dialog on any activity for the fixed location here and either picks the
 * first suggestion or types a name, and errorOf reads the dialog's error text. Results are checked
 * in FriendDatabase's marked places and, for the list screen, in the cloud's /places reply for
 * device A.
 */
package ks.cm.antivirus.find.friends.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import com.alterel.locatefamily.R;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import ks.cm.antivirus.find.friends.FindFamilyTestBase;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.db.LocationRecord;
import ks.cm.antivirus.main.GlobalPref;

public class MarkPlaceTest extends FindFamilyTestBase {
    /**
     * Carries the address "1 Main St"; the long-press test stores it as the friend's only location
     * and expects that address on the new mark.
     */
    private final LocationRecord here = new LocationRecord(0, 25.03, 121.56, 0, "1 Main St");

    private Dialog addPlace(Activity screen, String name) {
        new MarkPlaceDialogHelper(screen, 0, here, MarkPlaceAction.ADD_MARKER, null).getDialog().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null name picks the first suggestion chip instead of typing; the tests expect that
        // chip to be the home tag.
        if (name == null) {
            ((ViewGroup) dialog.findViewById(R.id.mark_place_dialog_suggestion)).getChildAt(0).performClick();
        } else {
            ((EditText) dialog.findViewById(R.id.mark_place_dialog_input_place_name)).setText(name);
        }
        dialog.findViewById(R.id.dialog_positive).performClick();
        // Returned even when the positive button left it open, so callers can read its error.
        return dialog;
    }

    private static String errorOf(Dialog dialog) {
        // Null when the error layout is not visible, meaning the dialog shows no error.
        return dialog.findViewById(R.id.mark_place_dialog_error_layout).getVisibility() == View.VISIBLE
                ? ((TextView) dialog.findViewById(R.id.mark_place_dialog_error_text)).getText().toString() : null;
    }

    @Test
    public void thePresetIsAddedAndAnOverlongNameIsRefused() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        addPlace(screen, null);
        // Forty copies of one character: new String(new char[40]) is 40 '\0' chars, each one
        // replaced. The name is refused as too long, the dialog stays open and the count stays at
        // the one preset.
        Dialog second = addPlace(screen, new String(new char[40]).replace('\0', '\u5bb6'));

        assertEquals(1, FriendDatabase.getInstance().queryMarkedPlaces().size());
        assertEquals(screen.getString(R.string.gm_tag_home), FriendDatabase.getInstance().queryMarkedPlaces().get(0).getDescription());
        assertEquals(screen.getString(R.string.gm_tag_too_long_error), errorOf(second));
        assertTrue(second.isShowing());
    }

    @Test
    public void anEmptyNameIsRefused() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Two spaces are reported as empty, so blanks are not taken as a name, and nothing is
        // stored.
        Dialog dialog = addPlace(screen, "  ");

        assertEquals(screen.getString(R.string.gm_tag_empty_error), errorOf(dialog));
        assertEquals(0, FriendDatabase.getInstance().queryMarkedPlaces().size());
    }

    private void chooseFromRowMenu(ListView list, int menuItem) {
        // Acts on the first row only; the popup item is run by its id, then its confirm dialog is
        // accepted.
        list.getChildAt(0).findViewById(R.id.marked_place_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(menuItem, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    private boolean reminderShown(ListView list) throws Exception {
        // Settles first so the row reflects the latest database state; true only with exactly one
        // row whose reminder view is visible.
        settle();
        return list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.marked_place_reminder).getVisibility() == View.VISIBLE;
    }

    @Test
    public void enablingAndDeletingFromTheRowMenuShowEverywhere() throws Exception {
        String a = register(PHONE_A, "key-a");
        GlobalPref.getInstance().setFindFamilyDeviceId(a);
        // Stored with the reminder off, so the enable step has something to change.
        FriendDatabase.getInstance().addMarkedPlace(-999, new LatLng(25.03, 121.56), "Home", false, "1 Main St");
        MarkPlaceShowActivity screen = Robolectric.buildActivity(MarkPlaceShowActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mark_place_list);
        for (int i = 0; i < 100 && list.getChildCount() < 1; i++) {
            settle();
        }

        chooseFromRowMenu(list, R.id.mark_place_menu_enable_reminder);
        assertTrue(FriendDatabase.getInstance().queryMarkedPlaces().get(0).isReminder());
        // The cloud update is asynchronous, so /places is polled up to 100 times, 20 ms apart,
        // until its JSON holds a reminder set to true.
        for (int i = 0; i < 100 && !call("/places", a).getString("result").contains("\"reminder\":true"); i++) {
            Thread.sleep(20);
        }
        assertTrue(call("/places", a).getString("result").contains("\"reminder\":true"));
        for (int i = 0; i < 100 && !reminderShown(list); i++) {
            Thread.sleep(20);
        }
        assertTrue(reminderShown(list));

        chooseFromRowMenu(list, R.id.mark_place_menu_delete);
        assertEquals(0, FriendDatabase.getInstance().queryMarkedPlaces().size());
        // After the delete, /places is polled until the cloud's list is the empty JSON array.
        for (int i = 0; i < 100 && !call("/places", a).getString("result").equals("[]"); i++) {
            Thread.sleep(20);
        }
        assertEquals("[]", call("/places", a).getString("result"));
        for (int i = 0; i < 100 && screen.findViewById(R.id.mark_place_empty).getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mark_place_empty).getVisibility());
        // With no places left, the list is hidden and the empty view is shown.
        assertFalse(list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLongPressOnAFamilyMemberMarksWhereTheMemberWasLast() throws Exception {
        // No peer id is set, so the mark has to come from the location stored for this friend.
        FriendRecord friend = new FriendRecord();
        friend.setPhoneNumber(PHONE_B);
        friend.setDirection(FriendDirection.SOURCE);
        friend.setStatus(FriendStatus.ACCEPTED);
        friend.save();
        FriendDatabase.getInstance().replaceLocations(friend.getId(), Collections.singletonList(here));
        FindFriendsActivity2 page = Robolectric.buildActivity(FindFriendsActivity2.class).setup().get();
        settle();

        ((ViewGroup) page.findViewById(R.id.ff_friends_container)).getChildAt(1).performLongClick();
        settle();
        // The long press on row 1, the friend (row 0 is this phone), opened the add dialog for
        // that member's last location.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.mark_place_dialog_suggestion)).getChildAt(0).performClick();
        dialog.findViewById(R.id.dialog_positive).performClick();

        assertEquals(1, FriendDatabase.getInstance().queryMarkedPlaces().size());
        // The place takes the address of the stored location.
        assertEquals("1 Main St", FriendDatabase.getInstance().queryMarkedPlaces().get(0).getAddress());
    }

    @Test
    public void aLongPressOnAMemberWithNoStoredLocationsMarksTheNewestFromTheCloud() throws Exception {
        String b = register(PHONE_B, "key-b");
        acceptedFriend(b);
        // Two reports with times 1000 and 2000; the later one, "2 New St", is the one expected on
        // the mark.
        call("/report", b, "lat", "25.01", "lng", "121.5", "time", "1000", "address", "1 Old St");
        call("/report", b, "lat", "25.02", "lng", "121.5", "time", "2000", "address", "2 New St");
        FindFriendsActivity2 page = Robolectric.buildActivity(FindFriendsActivity2.class).setup().get();
        settle();

        ((ViewGroup) page.findViewById(R.id.ff_friends_container)).getChildAt(1).performLongClick();
        // With nothing stored locally, the dialog appears only after the cloud fetch, so settle
        // repeats until one is shown.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            settle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.mark_place_dialog_suggestion)).getChildAt(0).performClick();
        dialog.findViewById(R.id.dialog_positive).performClick();

        assertEquals("2 New St", FriendDatabase.getInstance().queryMarkedPlaces().get(0).getAddress());
    }
}
