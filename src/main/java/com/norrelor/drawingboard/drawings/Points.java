/*
 * Keeps each move point as a separate dot. draw plots the press point and then every kept dot with
 * the shared pen, with no lines between them, so a tap alone still leaves one dot.
 */
package com.norrelor.drawingboard.drawings;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import com.norrelor.drawingboard.tools.Brush;

public class Points extends Drawing {
	private final List<PointF> points = new ArrayList<PointF>();

	@Override
	public void addPoint(float x, float y) {
		points.add(new PointF(x, y));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPoint(startX, startY, Brush.getPen());
		for (PointF point : points) {
			canvas.drawPoint(point.x, point.y, Brush.getPen());
		}
	}

}
