/*
 * The only state is the offset; setOffset stores it and invalidates, and onDraw works out the ring
 * again from the current size on every frame.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The screen behind the scan panel: its background colour, with a light ring whose centre is moved
 * by the offset.
 */
public class ScanScreenView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float offsetX;
	private float offsetY;

	public ScanScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(0x33FFFFFF);
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = Math.min(getWidth(), getHeight()) * 0.4f;
		// Example: a 300x500 view gives radius 120 and a 12 px stroke; the stroke is centred on
		// the radius, so the ring covers 114 to 126 px from its centre.
		ringPaint.setStrokeWidth(radius / 10);
		canvas.drawCircle(getWidth() / 2f + offsetX, getHeight() / 2f + offsetY, radius, ringPaint);
	}
}
