package ks.cm.antivirus.antitheft.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Bounces the marker down onto the fix, then shows the accuracy circle's fill again.
 */
class LocateActivity1$5 implements Runnable {
	private static final long DURATION_MS = 1500;

	final LocateActivity1 activity;
	final long start;
	final Interpolator interpolator;
	final Handler handler;

	LocateActivity1$5(LocateActivity1 activity, long start, Interpolator interpolator, Handler handler) {
		this.activity = activity;
		this.start = start;
		this.interpolator = interpolator;
		this.handler = handler;
	}

	@Override
	public void run() {
		float t = Math.min(1f, (float) (SystemClock.uptimeMillis() - start) / DURATION_MS);
		float lift = 1f - interpolator.getInterpolation(t);
		if (activity.currentMarker != null) {
			activity.currentMarker.setAnchor(0.5f, 0.5f + 2 * lift);
		}
		if (t < 1f) {
			handler.postDelayed(this, 16);
			return;
		}
		if (activity.currentCircle != null) {
			activity.currentCircle.setFillColor(Color.parseColor("#332a96e9"));
		}
		activity.isBouncing = false;
	}
}
