/*
 * Wraps a caller-built view in a themed Dialog, installing it at construction so it can be shown
 * at once.
 */
package ks.cm.antivirus.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows a ready-made content view in the given theme.
 */
public class ShowDialog extends Dialog {

	public ShowDialog(Context context, int theme, View contentView) {
		super(context, theme);
		setContentView(contentView);
	}
}
