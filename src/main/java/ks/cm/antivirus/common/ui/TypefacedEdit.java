/*
 * An EditText subclass with only the attribute constructor, the one that layout inflation calls,
 * so instances come from XML.
 */
package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText of the app's screens. The app's fonts are not part of this build, so it draws with the
 * system font.
 */
public class TypefacedEdit extends EditText {

	public TypefacedEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
