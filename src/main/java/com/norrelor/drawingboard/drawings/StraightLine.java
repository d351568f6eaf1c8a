/*
 * Draws one straight segment from the press point to the latest drag point, using the shared pen.
 */
package com.norrelor.drawingboard.drawings;

import android.graphics.Canvas;

import com.norrelor.drawingboard.tools.Brush;

public class StraightLine extends Drawing {

	@Override
	public void draw(Canvas canvas) {
		canvas.drawLine(startX, startY, stopX, stopY, Brush.getPen());
	}

}
