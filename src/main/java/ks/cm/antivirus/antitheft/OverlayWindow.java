/*
 * A subclass sets contentView, and may adjust windowParams, before calling showWindow(). The shown
 * flag pairs each addView with one removeView, so repeated show or close calls do nothing.
 */
package ks.cm.antivirus.antitheft;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of a full-screen window laid over every app: the subclass fills contentView and
 * windowParams, showWindow() adds it to the window manager and closeWindow() takes it away.
 */
public class OverlayWindow {
	protected WindowManager windowManager;
	protected WindowManager.LayoutParams windowParams;
	protected View contentView;
	private boolean shown;

	public OverlayWindow(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		// The system error type places the view above other apps' windows, and
		// FLAG_SHOW_WHEN_LOCKED keeps it visible over the keyguard.
		windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;
	}

	public void showWindow() {
		// Adding an already attached view would make the window manager throw; with no contentView
		// nothing is shown.
		if (!shown && contentView != null) {
			windowManager.addView(contentView, windowParams);
			shown = true;
		}
	}

	public void closeWindow() {
		if (shown) {
			windowManager.removeView(contentView);
			shown = false;
		}
	}

	public boolean isShowing() {
		return shown;
	}
}
