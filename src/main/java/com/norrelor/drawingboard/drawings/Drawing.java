package com.norrelor.drawingboard.drawings;

import android.graphics.Canvas;

public abstract class Drawing {
	/**
	 * Start is where the finger went down, stop where it is now.
	 */
	public float startX;
	public float startY;
	public float stopX;
	public float stopY;

	public abstract void draw(Canvas canvas);

	/** The board calls this on each move; the freehand kinds keep the point. */
	public void addPoint(float x, float y) {
	}

}
