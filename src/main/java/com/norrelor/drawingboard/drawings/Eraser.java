/*
 * Erases along a freehand path by stroking it in white at four times the shared pen's width (20
 * with the default width of 5). It draws with a copy, so the shared pen keeps its colour and
 * width.
 */
package com.norrelor.drawingboard.drawings;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.norrelor.drawingboard.tools.Brush;

public class Eraser extends PathLine {

	@Override
	public void draw(Canvas canvas) {
		// A wide line in the board's white background.
		Paint paint = new Paint(Brush.getPen());
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(Brush.getPen().getStrokeWidth() * 4);
		canvas.drawPath(path, paint);
	}

}
