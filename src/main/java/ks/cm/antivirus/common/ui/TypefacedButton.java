/*
 * A Button subclass that adds no behaviour of its own; both constructors pass straight to Button.
 */
package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the app's screens. The app's fonts are not part of this build, so it draws with the
 * system font; a themed context (ContextThemeWrapper) gives its style.
 */
public class TypefacedButton extends Button {

    public TypefacedButton(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout uses this constructor.
     */
    public TypefacedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
