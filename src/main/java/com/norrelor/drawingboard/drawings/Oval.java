/*
 * Draws the oval that fits the box spanned by the drag's start and stop corners, using the shared
 * pen.
 */
package com.norrelor.drawingboard.drawings;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.norrelor.drawingboard.tools.Brush;

public class Oval extends Drawing {

	@Override
	public void draw(Canvas canvas) {
		canvas.drawOval(new RectF(startX, startY, stopX, stopY), Brush.getPen());
	}

}
