/*
 * Draws a circle from the dragged box's start and stop points with the shared pen.
 */
package com.norrelor.drawingboard.drawings;

import android.graphics.Canvas;

import com.norrelor.drawingboard.tools.Brush;

public class Circle extends Drawing {

	@Override
	public void draw(Canvas canvas) {
		// The center is the box midpoint and the radius uses width only: x from 10 to 50 gives
		// radius 20.
		canvas.drawCircle(startX + (stopX - startX) / 2, startY + (stopY - startY) / 2, (Math.abs(startX - stopX)) / 2, Brush.getPen());
	}

}
