/*
 * A touch starts a fresh pattern, moves add the dots the finger passes close to, and lifting
 * reports the pattern. pattern keeps the dots in order, drawn marks which dots are taken, and
 * onDraw paints both. Listeners get copies of the list, so later clears don't change what they
 * hold.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which the user draws a pattern with a finger. The listener is told when
 * drawing starts, for each dot reached, and the whole pattern when the finger lifts.
 */
public class LockPatternView extends View {

	/**
	 * One dot of the grid.
	 */
	public static class Cell {
		public final int row;
		public final int column;

		public Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public String toString() {
			// Rows count first: (1,2) gives 5.
			return String.valueOf(row * 3 + column);
		}
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * Never more than nine entries, since each dot can be taken only once.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Indexed [row][column]; a set entry means the dot is already in the pattern and will not be
	 * added again.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFFFFFFF);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		drawn[0] = new boolean[3];
		drawn[1] = new boolean[3];
		drawn[2] = new boolean[3];
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view returns false and takes no part in the gesture.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch drops the previous pattern before the listener hears of the clear and
			// then the start.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
				listener.onPatternStart();
			}
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			// A lift that reached no dot reports nothing; a cancelled gesture falls to the default
			// branch and is not reported either.
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	// A point counts for a dot when it lies within a third of a cell from the dot's centre.
	private void addCellAt(float x, float y) {
		// E.g. in a 300 x 300 view the cells are 100 wide and a hit must be within 33.3 px of a
		// centre. (160, 140) lies in cell (1,1), 14 px from its centre, and adds dot 4; (120, 190)
		// is 50 px away and is ignored.
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		int column = (int) (x / cellWidth);
		int row = (int) (y / cellHeight);
		// Points right of or below the view give index 3 and are dropped. A slightly negative
		// coordinate truncates to 0 and is then refused by the distance test.
		if (row < 0 || row > 2 || column < 0 || column > 2 || drawn[row][column]) {
			return;
		}
		float dx = x - (column + 0.5f) * cellWidth;
		float dy = y - (row + 0.5f) * cellHeight;
		float hit = Math.min(cellWidth, cellHeight) / 3f;
		if (dx * dx + dy * dy > hit * hit) {
			return;
		}
		drawn[row][column] = true;
		pattern.add(new Cell(row, column));
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 3f;
		float cellHeight = getHeight() / 3f;
		// The dot radius is an eighth of the smaller cell side and lines are half that wide; taken
		// dots are filled, the rest outlined.
		float radius = Math.min(cellWidth, cellHeight) / 8f;
		paint.setStrokeWidth(radius / 2);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				paint.setStyle(drawn[row][column] ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
			}
		}
		// Lines join the dots in the order they were reached, so a dot skipped by the finger gets
		// no line of its own.
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1);
			Cell to = pattern.get(i);
			canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
					(to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
		}
	}
}
