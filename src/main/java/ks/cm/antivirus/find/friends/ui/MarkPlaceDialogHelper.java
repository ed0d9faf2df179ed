/*
 * Builds one of four dialogs for marked places, chosen in the constructor by MarkPlaceAction (add
 * marker, delete marker, enable reminder, disable reminder), and connects each dialog's buttons to
 * listener objects that are given this helper and the dialog. Only the add variant creates the
 * input field, the preset suggestion buttons, the error area and the checkbox, so the methods that
 * use those fields work only with that variant. The helper tracks which preset label is selected,
 * and it measures input where characters from the wide Unicode blocks count as two units against a
 * limit of 30. submitMarker saves the place, starts a MarkPlaceUpdateThread, reports the choice
 * and then calls the change listener.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Set;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.ui.FlowLayout;
import ks.cm.antivirus.common.ui.TypefacedButton;
import ks.cm.antivirus.common.utils.DimenUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.MarkPlaceReportItem;

public class MarkPlaceDialogHelper {

    /** Told when a marked place was added. */
    public interface UserInfoChangeListener {
        void onUserInfoChanged();
    }

    /**
     * This limit is in measured units, not chars: 15 wide characters already reach it.
     */
    private static final int MAX_CHAR_COUNT = 30;
    Context context;
    long friendId;
    private ILocation location;
    private CommonShowDialog dialog;
    /**
     * The array order sets the order of the suggestion buttons; each entry is a string resource
     * id.
     */
    private Integer[] presetLabelIds = new Integer[] {R.string.gm_tag_home,
            R.string.gm_tag_work,
            R.string.gm_tag_school,};
    EditText editText;
    private HashMap<String, TypefacedButton> suggestionButtons;
    private View errorLayout;
    private TextView errorText;
    private CheckBox checkBox;
    /**
     * These are the Unicode blocks whose characters count as two units in truncateToLength and
     * measureLength.
     */
    private Set<Character.UnicodeBlock> wideCharBlocks = new WideCharBlockSet();

    UserInfoChangeListener userInfoChangeListener;
    /**
     * location may be null, as MarkPlaceShowActivity passes for non-add actions; in this class it
     * is read only by submitMarker. context and friendId stay package-visible for the listener
     * objects.
     */
    public MarkPlaceDialogHelper(Context context, long friendId, ILocation location, MarkPlaceAction action, UserInfoChangeListener changeListener) {
        this.context = context;
        this.friendId = friendId;
        this.location = location;
        this.userInfoChangeListener = changeListener;
        // No branch matches a null or other action, which leaves dialog null, and getDialog then
        // returns null.
        if (action == MarkPlaceAction.ADD_MARKER) {
            this.dialog = createAddMarkerDialog();
        } else if (action == MarkPlaceAction.DELETE_MARKER) {
            this.dialog = createDeleteMarkerDialog();
        } else if (action == MarkPlaceAction.ENABLE_REMINDER) {
            this.dialog = createEnableReminderDialog();
        } else if (action == MarkPlaceAction.DISABLE_REMINDER) {
            this.dialog = createDisableReminderDialog();
        }
    }

    private EditText setupInputField(View view) {
        EditText editText = (EditText) view.findViewById(R.id.mark_place_dialog_input_place_name);
        ImageView clearImageView = (ImageView) view.findViewById(R.id.et_clear);
        // The clear button and the text watcher are both given this helper and the field they act
        // on.
        clearImageView.setOnClickListener(new ClearTextClickListener(this, editText));
        editText.addTextChangedListener(new PlaceNameTextWatcher(this, clearImageView, editText));
        editText.setHint(R.string.gm_tag_hint_text);
        editText.setHintTextColor(context.getResources().getColor(R.color.hint_text_gray));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return editText;
    }

    private CommonShowDialog createAddMarkerDialog() {
        CommonShowDialog d = CommonShowDialog.create(context, R.layout.mark_place_add_landmark_dialog);
        d.setTitleText(R.string.gm_add_place_marker_dialog_title);
        d.setTitleButtonsShown(true, false);
        d.setTitleBackgroundColor(context.getResources().getColor(ThemeUtils.getThemeColorRes()));
        d.setTitleIcon(R.drawable.ic_close);
        d.setPositiveButtonText(R.string.cm_ok);
        d.setButtonsVisible(true, true);

        View customView = LayoutInflater.from(context).inflate(R.layout.mark_place_add_place_marker, null);
        FlowLayout layout = (FlowLayout)customView.findViewById(R.id.mark_place_dialog_suggestion);
        suggestionButtons = new HashMap<String, TypefacedButton>();
        for (Integer labelId : this.presetLabelIds) {
            // The ContextThemeWrapper applies the suggestion button style to buttons made in code
            // rather than inflated.
            TypefacedButton button = new TypefacedButton(new ContextThemeWrapper(context, R.style.markPlaceGeneralSuggestionButton));
            button.setLayoutParams(new FlowLayout.LayoutParams(DimenUtils.dpToPx(context, 10), DimenUtils.dpToPx(context, 5)));
            // The localized label text serves as both the tag and the map key, so selectPreset
            // finds a button only when the text matches the label exactly.
            button.setTag(context.getString(labelId));
            button.setText(labelId);
            button.setSingleLine();
            button.setOnClickListener(new SuggestionClickListener(this));
            layout.addView(button);
            suggestionButtons.put(context.getString(labelId), button);
        }
        errorLayout = customView.findViewById(R.id.mark_place_dialog_error_layout);
        errorText = (TextView)customView.findViewById(R.id.mark_place_dialog_error_text);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText = setupInputField(customView);
        checkBox = (CheckBox)customView.findViewById(R.id.mark_place_dialog_checkbox);
        d.setCustomView(customView);
        d.setOnPositiveClickListener(new AddMarkerConfirmListener(this, d));
        d.setOnNegativeClickListener(new AddMarkerCancelListener(this, d));
        return d;
    }

    /**
     * An empty selectedPreset means no preset is selected, so in that case there is nothing to
     * clear.
     */
    final void clearSelection() {
        if (!TextUtils.isEmpty(this.selectedPreset)) {
            if (this.suggestionButtons.containsKey(this.selectedPreset)) {
                this.suggestionButtons.get(this.selectedPreset).setSelected(false);
            }
            this.selectedPreset = "";
        }
    }

    /**
     * With "Work" selected, text equal to the home label clears Work and selects Home; text equal
     * to the current preset changes nothing; text that is no label only clears the selection.
     */
    void selectPreset(String text) {
        if (this.suggestionButtons.containsKey(text)) {
            if (!text.equals(this.selectedPreset)) {
                clearSelection();
                suggestionButtons.get(text).setSelected(true);
                this.selectedPreset = text;
            }
        } else {
            clearSelection();
        }
    }
    /**
     * Holds either "" or a key of suggestionButtons.
     */
    String selectedPreset = "";

    private CommonShowDialog createDeleteMarkerDialog() {
        CommonShowDialog d = CommonShowDialog.create(context, R.layout.mark_place_common_dialog_layout);
        d.setTitleBackgroundColor(context.getResources().getColor(R.color.red));
        d.setTitleText(R.string.gm_location_marker_title);
        d.setContentText(R.string.gm_delete_location_marker);
        d.setNegativeButtonText(R.string.cm_cancel);
        d.setPositiveButtonText(R.string.cm_delete);
        d.setButtonsVisible(true, true);
        // Delete and reminder dialogs are non-dismissible, so they close only through their
        // buttons.
        d.setDismissible(false);
        d.setOnNegativeClickListener(new DeleteMarkerCancelListener(this, d));
        d.setOnPositiveClickListener(new DeleteMarkerConfirmListener(this, d));
        return d;
    }

    private CommonShowDialog createEnableReminderDialog() {
        CommonShowDialog d = CommonShowDialog.create(context, R.layout.mark_place_common_dialog_layout);
        d.setTitleBackgroundColor(context.getResources().getColor(R.color.red));
        d.setTitleText(R.string.gm_location_marker_title);
        d.setContentText(R.string.gm_reminder_enable_text);
        d.setNegativeButtonText(R.string.cm_cancel);
        d.setPositiveButtonText(R.string.fn_location_reminder_enable_button_text);
        d.setTitleIcon(R.drawable.ic_close);
        d.setButtonsVisible(true, true);
        d.setDismissible(false);
        d.setOnNegativeClickListener(new EnableReminderCancelListener(this, d));
        d.setOnPositiveClickListener(new EnableReminderConfirmListener(this, d));
        return d;
    }

    private CommonShowDialog createDisableReminderDialog() {
        CommonShowDialog d = CommonShowDialog.create(context, R.layout.mark_place_common_dialog_layout);
        d.setTitleBackgroundColor(context.getResources().getColor(R.color.red));
        d.setTitleText(R.string.gm_location_marker_title);
        d.setContentText(R.string.gm_reminder_disable_text);
        d.setNegativeButtonText(R.string.cm_cancel);
        d.setPositiveButtonText(R.string.fn_location_reminder_disable_button_text);
        // Unlike the add and enable dialogs, this one hides both title buttons.
        d.setTitleButtonsShown(false, false);
        d.setButtonsVisible(true, true);
        d.setDismissible(false);
        d.setOnNegativeClickListener(new DisableReminderCancelListener(this, d));
        d.setOnPositiveClickListener(new DisableReminderConfirmListener(this, d));
        return d;
    }

    /**
     * Copies the tapped suggestion's label into the input; the cast expects a suggestion button.
     */
    void applyPresetText(View view) {
        if (view != null) {
            TypefacedButton button = (TypefacedButton)view;
            editText.setText(button.getText());
        }
    }

    void submitMarker(String desc) {
        // The place is stored under the name as typed; the code mapping below changes only the
        // reported value.
        FriendDatabase.getInstance().addMarkedPlace(-999, this.location.getLatLng(), desc, this.checkBox.isChecked(), this.location.getAddressInfo().address);
        startUpdateThread();
        // A name equal to the home, work or school label is reported as "1", "2" or "3"; any other
        // name is reported as typed.
        if (desc.equals(this.context.getString(R.string.gm_tag_home))) {
            desc = "1";
        } else if (desc.equals(this.context.getString(R.string.gm_tag_work))) {
            desc = "2";
        } else if (desc.equals(this.context.getString(R.string.gm_tag_school))) {
            desc = "3";
        }
        FindReporter.getInstance().report(new MarkPlaceReportItem(desc, this.checkBox.isChecked()));
        if (this.userInfoChangeListener != null) {
            this.userInfoChangeListener.onUserInfoChanged();
        }
    }

    // Characters from the wide blocks count as two.
    final CharSequence truncateToLength(CharSequence text, int max_length) {
        // count adds 2 for a wide-block character and 1 otherwise, checked after each character.
        int count = 0;
        int length = text.length();
        int i;
        for (i = 0; i < length; i++) {
            char c = text.charAt(i);
            int len = wideCharBlocks.contains(Character.UnicodeBlock.of(c)) ? 2 : 1;
            count += len;
            // The character that pushes count past the limit is left out, because i stops at it.
            if (count > max_length) {
                break;
            }
        }
        // For max 30 and 16 wide characters, count reaches 30 at the fifteenth and 32 at the
        // sixteenth, so the first 15 are returned; text that never exceeds the limit is returned
        // whole.
        return text.subSequence(0, i);
    }

    /**
     * For example, two ASCII letters followed by two wide characters measure 1+1+2+2 = 6.
     */
    private int measureLength(CharSequence text) {
        int count = 0;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            count += wideCharBlocks.contains(Character.UnicodeBlock.of(c)) ? 2 : 1;
        }
        return count;
    }

    InputLengthStatus checkInputLength(CharSequence text) {
        // An empty text gives EMPTY, and 16 wide characters (32 units) give TOO_LONG.
        return statusForLength(measureLength(text));
    }

    private InputLengthStatus statusForLength(int length) {
        // 0 or less is EMPTY, 1 to MAX_CHAR_COUNT is OK, and above it is TOO_LONG.
        return length <= 0 ? InputLengthStatus.EMPTY : length > MAX_CHAR_COUNT ? InputLengthStatus.TOO_LONG : InputLengthStatus.OK;
    }

    void showErrorMessage(int stringId) {
        // A positive resource id shows that message; 0 or a negative id hides the error area.
        if (stringId > 0) {
            errorText.setText(stringId);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public CommonShowDialog getDialog() {
        return this.dialog;
    }

    final void startUpdateThread() {
        // Each call starts a new thread and keeps no reference to it.
        new MarkPlaceUpdateThread(this).start();
    }
}
