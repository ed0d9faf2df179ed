/*
 * onDraw clips the image to a circle centred in the view, with a radius of half the shorter side.
 * When the border is enabled, it then strokes a ring just inside that edge.
 */
package ks.cm.antivirus.find.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle, with an optional ring around it.
 */
public class ClipCircleImageView extends ImageView {

    private final Path clip = new Path();
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBorder;

    public ClipCircleImageView(Context context) {
        super(context);
    }

    public ClipCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ring is drawn only when show is true: color is its colour, and shadowColor the colour of
     * a thin line outside it.
     */
    public void setBorder(boolean show, int color, int shadowColor) {
        showBorder = show;
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(color);
        ring.setShadowLayer(1f, 0f, 0f, shadowColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a view 100 wide and 80 high, r is 40.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // The ring is drawn after restore so that the clip does not cut off its outer shadow line.
        canvas.restore();
        if (showBorder) {
            // Stroke width scales with size: r = 40 gives 2 px drawn on radius 39, so the stroke
            // spans 38 to 40 and stays within the image circle.
            ring.setStrokeWidth(r / 20f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - r / 40f, ring);
        }
    }
}
