/*
 * Turns touch drags into drawings. A press asks the factory for a new drawing of the current kind,
 * each move updates its end point and feeds addPoint, and lifting the finger paints it onto an
 * off-screen bitmap. onDraw shows that bitmap and, on top, the drawing still in progress, so a
 * shape is previewed live while the drag lasts and stored only once. The bitmap is made in
 * onSizeChanged, so touches and drawing need the view to have a size first.
 */
package com.norrelor.drawingboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.norrelor.drawingboard.drawings.Drawing;
import com.norrelor.drawingboard.drawings.DrawingFactory;

/** The board: each drag draws the chosen kind, kept for good on a white bitmap when the finger lifts. */
public class BoardView extends View {
	private final DrawingFactory factory = new DrawingFactory();
	private int kind = 0;
	private Drawing drawing;
	private Bitmap bitmap;
	private Canvas bitmapCanvas;

	public BoardView(Context context) {
		super(context);
	}

	/** Index into the factory's kinds, as in the drawings array. */
	public void setKind(int kind) {
		this.kind = kind;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A resize replaces the bitmap with a fresh white one, so anything drawn before it is
		// lost.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
		bitmapCanvas.drawColor(Color.WHITE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			drawing = factory.createDrawing(kind);
			// Start and stop both begin at the press point, so a tap with no move gives a
			// zero-size shape.
			drawing.startX = drawing.stopX = x;
			drawing.startY = drawing.stopY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			drawing.stopX = x;
			drawing.stopY = y;
			drawing.addPoint(x, y);
			break;
		case MotionEvent.ACTION_UP:
			drawing.draw(bitmapCanvas);
			drawing = null;
			break;
		// Other actions are not consumed and skip the redraw.
		default:
			return false;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
		if (drawing != null) {
			drawing.draw(canvas);
		}
	}

}
