/*
 * create() inflates the chosen layout into a dialog with no title and gives both buttons a default
 * handler that reports the button to the action listener and dismisses. The setters look up views
 * in the layout on each call and work before or after show(). A button given its own listener
 * loses the default, so it neither reports nor dismisses.
 */
package ks.cm.antivirus.antitheft.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.common.utils.ThemeUtils;

/**
 * The app's standard dialog: a title bar, a message, an optional check box and a positive and a
 * negative button, in one of the dialog layouts (each holds the views named below).
 */
public class CommonShowDialog {
	/** Told which button was pressed: DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	public interface OnActionListener {
		void onAction(int which);
	}

	private final Dialog dialog;
	private final View root;
	/**
	 * May stay null; it is read at click time, so it can be set after show().
	 */
	private OnActionListener actionListener;

	private CommonShowDialog(Context context, int layoutRes) {
		dialog = new Dialog(context);
		// Must come before setContentView, since window features can only be requested before
		// content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated without a parent, so the layout root's own layout parameters are not applied.
		root = LayoutInflater.from(context).inflate(layoutRes, null);
		dialog.setContentView(root);
		root.findViewById(R.id.dialog_positive).setOnClickListener(new ActionClick(DialogInterface.BUTTON_POSITIVE));
		root.findViewById(R.id.dialog_negative).setOnClickListener(new ActionClick(DialogInterface.BUTTON_NEGATIVE));
	}

	/** A dialog in the given layout, or null when the context is a finishing screen. */
	public static CommonShowDialog create(Context context, int layoutRes) {
		// Callers must check for null, because no dialog is made for a finishing activity.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		return new CommonShowDialog(context, layoutRes);
	}

	public static CommonShowDialog create(Context context) {
		return create(context, R.layout.common_show_dialog);
	}

	/** Paints the title bar in the theme colour. */
	public void initViews() {
		// Sets the same view as setTitleBackgroundColor, so whichever is called last wins.
		root.findViewById(R.id.dialog_title_bar).setBackgroundColor(
				root.getResources().getColor(ThemeUtils.getThemeColorRes()));
	}

	public void setTitleText(int resId) {
		((TextView) root.findViewById(R.id.dialog_title)).setText(resId);
	}

	public void setContentText(int resId) {
		TextView v = (TextView) root.findViewById(R.id.dialog_message);
		v.setText(resId);
		// Made visible as well, so the message can start hidden in the layout.
		v.setVisibility(View.VISIBLE);
	}

	public void setButtonsVisible(boolean positive, boolean negative) {
		root.findViewById(R.id.dialog_positive).setVisibility(positive ? View.VISIBLE : View.GONE);
		root.findViewById(R.id.dialog_negative).setVisibility(negative ? View.VISIBLE : View.GONE);
	}

	public void setPositiveButtonText(int resId) {
		((TextView) root.findViewById(R.id.dialog_positive)).setText(resId);
	}

	public void setNegativeButtonText(int resId) {
		((TextView) root.findViewById(R.id.dialog_negative)).setText(resId);
	}

	public void setTitleBackgroundColor(int color) {
		root.findViewById(R.id.dialog_title_bar).setBackgroundColor(color);
	}

	public void setTitleIcon(int resId) {
		ImageView icon = (ImageView) root.findViewById(R.id.dialog_title_icon);
		icon.setImageResource(resId);
		// Setting the icon also shows it; setTitleButtonsShown can hide it again.
		icon.setVisibility(View.VISIBLE);
	}

	/** Shows or hides the title icon and the title's close button, which dismisses the dialog. */
	public void setTitleButtonsShown(boolean icon, boolean close) {
		root.findViewById(R.id.dialog_title_icon).setVisibility(icon ? View.VISIBLE : View.GONE);
		View closeButton = root.findViewById(R.id.dialog_title_close);
		closeButton.setVisibility(close ? View.VISIBLE : View.GONE);
		// Gets the negative default on every call, so it reports BUTTON_NEGATIVE and dismisses,
		// and any listener set on it before is replaced.
		closeButton.setOnClickListener(new ActionClick(DialogInterface.BUTTON_NEGATIVE));
	}

	public void setPositiveButtonBackground(int resId) {
		root.findViewById(R.id.dialog_positive).setBackgroundResource(resId);
	}

	/** Puts view in the dialog's body, between the message and the buttons. */
	public void setCustomView(View view) {
		LinearLayout body = (LinearLayout) root.findViewById(R.id.dialog_custom);
		// Earlier custom views are removed, so repeated calls replace rather than stack.
		body.removeAllViews();
		body.addView(view);
	}

	/** Whether back or a touch outside closes the dialog. */
	public void setDismissible(boolean dismissible) {
		dialog.setCancelable(dismissible);
		dialog.setCanceledOnTouchOutside(dismissible);
	}

	public void setCheckBoxVisible(boolean visible) {
		root.findViewById(R.id.dialog_checkbox).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnActionListener(OnActionListener listener) {
		actionListener = listener;
	}

	public void setOnPositiveClickListener(View.OnClickListener listener) {
		// Replaces the default handler: the action listener is no longer told, and the dialog
		// stays open unless listener closes it.
		root.findViewById(R.id.dialog_positive).setOnClickListener(listener);
	}

	public void setOnNegativeClickListener(View.OnClickListener listener) {
		// The title close button keeps its own default handler.
		root.findViewById(R.id.dialog_negative).setOnClickListener(listener);
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Called on every dismissal, including the one after a default button click.
		dialog.setOnDismissListener(listener);
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/** A button without its own listener reports to the action listener and closes the dialog. */
	private class ActionClick implements View.OnClickListener {
		/**
		 * The DialogInterface button constant reported on click.
		 */
		private final int which;

		ActionClick(int which) {
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			if (actionListener != null) {
				// Without an action listener the click only dismisses.
				actionListener.onAction(which);
			}
			// Dismissed after the listener returns, so the listener still sees the dialog showing.
			dismiss();
		}
	}
}
