/*
 * Builds one anti-aliased black stroke pen, 5 pixels wide, on first request and returns that same
 * object afterwards, so a change to it reaches every later draw that uses it.
 */
package com.norrelor.drawingboard.tools;

import android.graphics.Color;
import android.graphics.Paint;

public class Brush {
	private static Paint pen;

	/** The one pen that every drawing shares. */
	public static Paint getPen() {
		if (pen == null) {
			pen = new Paint(Paint.ANTI_ALIAS_FLAG);
			pen.setStyle(Paint.Style.STROKE);
			pen.setStrokeWidth(5);
			pen.setColor(Color.BLACK);
		}
		return pen;
	}

}
