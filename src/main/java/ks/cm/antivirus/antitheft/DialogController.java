/*
 * All views come from one root layout passed to the constructor, and the controller only switches
 * their visibility, text and listeners. Several of them can be set before show() and changed while
 * the dialog is visible. Hidden parts use GONE, so they take no space in the layout.
 */
package ks.cm.antivirus.antitheft;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.locatefamily.R;

/**
 * A dialog drawn inside a window's own layout (a window laid over other apps cannot open a Dialog):
 * title, message, an icon, a close mark, and a primary and a secondary button. The close mark and
 * the secondary button share one listener.
 */
public class DialogController implements View.OnClickListener {
	private final View dialogView;
	private final TextView titleView;
	private final TextView messageView;
	private final ImageView iconView;
	private final View closeIconView;
	private final Button button;
	private final Button secondaryButton;
	/**
	 * False until setCancelable(true), so by default a tap on the dialog's backdrop does nothing.
	 */
	private boolean cancelable;

	public DialogController(Context context, View root) {
		dialogView = root.findViewById(R.id.lock_dialog);
		titleView = (TextView) root.findViewById(R.id.dialog_title);
		messageView = (TextView) root.findViewById(R.id.dialog_message);
		iconView = (ImageView) root.findViewById(R.id.dialog_icon);
		closeIconView = root.findViewById(R.id.close_pattern_btn);
		button = (Button) root.findViewById(R.id.dialog_button);
		secondaryButton = (Button) root.findViewById(R.id.close_btn);
		// The dialog view listens itself, so taps that land on it rather than on a button reach
		// onClick below; the buttons have their own listeners.
		dialogView.setOnClickListener(this);
	}

	public void show() {
		dialogView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		dialogView.setVisibility(View.GONE);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setMessageText(CharSequence text) {
		messageView.setText(text);
	}

	public void setButtonText(int resId) {
		button.setText(resId);
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setButtonVisibility(boolean primary, boolean secondary) {
		button.setVisibility(primary ? View.VISIBLE : View.GONE);
		secondaryButton.setVisibility(secondary ? View.VISIBLE : View.GONE);
	}

	public void setIconVisibility(boolean icon, boolean closeIcon) {
		iconView.setVisibility(icon ? View.VISIBLE : View.GONE);
		closeIconView.setVisibility(closeIcon ? View.VISIBLE : View.GONE);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/**
	 * The close mark and the secondary button always share this listener, and a later call
	 * replaces it on both.
	 */
	public void setSecondaryListener(View.OnClickListener listener) {
		secondaryButton.setOnClickListener(listener);
		closeIconView.setOnClickListener(listener);
	}

	// A tap on the dimmed area around the dialog closes a cancelable dialog.
	@Override
	public void onClick(View v) {
		if (cancelable) {
			hide();
		}
	}
}
