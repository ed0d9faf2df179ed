/*
 * All drawing happens in onDraw from two fields, and each setter invalidates so the next frame
 * uses the new value. Both discs are centred and sized from the shorter side, so the shape stays
 * round in any aspect ratio.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The shield panel: a white disc with a ring in the panel colour, on the panel colour or, when the
 * background should be transparent, on whatever lies behind.
 */
public class ScalePanel extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int panelColor;
	private boolean backgroundTransparent;

	public ScalePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanelBackgroudColor(int color) {
		panelColor = color;
		invalidate();
	}

	public void setBackgroundShouldTransparent(boolean transparent) {
		backgroundTransparent = transparent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!backgroundTransparent) {
			// In transparent mode the full-canvas fill is skipped, so the discs show over whatever
			// is drawn behind the view.
			canvas.drawColor(panelColor);
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example: a 200x100 view gives an outer radius of 30 and an inner radius of 21, leaving a
		// white band 9 px wide.
		float radius = Math.min(getWidth(), getHeight()) * 0.3f;
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(panelColor);
		canvas.drawCircle(cx, cy, radius * 0.7f, paint);
	}
}
