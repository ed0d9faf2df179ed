/*
 * Each start() builds a new animator that runs from the colour last reported to the current mode's
 * colour over 800 ms. Every frame stores the colour and passes it to the listener. Because
 * currentColor follows the frames, a restart partway through continues from what is on screen
 * rather than jumping.
 */
package ks.cm.antivirus.common.utils;

import android.content.Context;

import com.alterel.locatefamily.R;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves a colour step by step from the one shown to the colour of the mode (danger, safe or risk),
 * telling the listener each step.
 */
public class ColorGradual implements ValueAnimator.AnimatorUpdateListener {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	public static final int MODE_DANGER = 0;
	public static final int MODE_SAFE = 1;
	public static final int MODE_RISK = 2;

	private static final long DURATION_MS = 800;

	private final int[] modeColors;
	private int currentColor;
	private int mode = MODE_SAFE;
	private OnColorChangedListener listener;
	private ValueAnimator animator;

	public ColorGradual(Context context) {
		modeColors = new int[] {
				context.getResources().getColor(R.color.gradual_danger),
				context.getResources().getColor(R.color.gradual_safe),
				context.getResources().getColor(R.color.gradual_risk) };
		// The starting colour matches the default mode, so start() before any setMode animates
		// from safe to safe with no visible change.
		currentColor = modeColors[MODE_SAFE];
	}

	public void setColorListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * mode indexes modeColors, so only MODE_DANGER, MODE_SAFE or MODE_RISK are valid; the change
	 * takes effect at the next start().
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void start() {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(currentColor, modeColors[mode]);
		// ArgbEvaluator blends each colour channel separately, whereas plain int interpolation
		// would pass through unrelated colours.
		animator.setEvaluator(new ArgbEvaluator());
		animator.setDuration(DURATION_MS);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		currentColor = (Integer) animation.getAnimatedValue();
		if (listener != null) {
			listener.onColorChanged(currentColor);
		}
	}
}
