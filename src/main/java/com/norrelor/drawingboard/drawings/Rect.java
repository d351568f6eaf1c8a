/*
 * Draws a rectangle between the start and stop points with the shared pen.
 */
package com.norrelor.drawingboard.drawings;

import android.graphics.Canvas;

import com.norrelor.drawingboard.tools.Brush;

public class Rect extends Drawing {

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(startX, startY, stopX, stopY, Brush.getPen());
	}

}
