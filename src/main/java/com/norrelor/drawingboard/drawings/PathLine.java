/*
 * Builds a freehand path from the drag's moves and strokes it with the shared pen.
 */
package com.norrelor.drawingboard.drawings;

import android.graphics.Canvas;
import android.graphics.Path;

import com.norrelor.drawingboard.tools.Brush;

public class PathLine extends Drawing {
	protected final Path path = new Path();

	@Override
	public void addPoint(float x, float y) {
		// The first move anchors the path at the press point, which the board sets before any
		// move.
		if (path.isEmpty()) {
			path.moveTo(startX, startY);
		}
		path.lineTo(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawPath(path, Brush.getPen());
	}

}
