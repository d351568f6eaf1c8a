/*
 * Turns a tool index into a new shape object for drawing.
 */
package com.norrelor.drawingboard.drawings;

public class DrawingFactory {
	/**
	 * This field is kept between calls, so an unknown index returns the previous drawing, or null
	 * on the first call.
	 */
	Drawing drawing = null;
	public Drawing createDrawing(int i) {
		switch (i) {
		case 0:
			drawing = new PathLine();
			break;
		case 1:
			drawing = new StraightLine();
			break;
		case 2:
			drawing = new Rect();
			break;
		case 3:
			drawing = new Oval();
			break;
		case 4:
			drawing = new Circle();
			break;
		case 5:
			drawing = new Points();
			break;
		case 6:
			drawing = new Eraser();
			break;
		default:
			break;
		}
		return drawing;
	}

}
