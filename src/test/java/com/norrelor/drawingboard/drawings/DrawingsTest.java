/*
 * Checks the factory's index-to-kind mapping, then draws single shapes onto a 100 by 100 bitmap
 * and reads pixels to see where ink lands. Shapes use the shared black pen, so inked pixels read
 * exactly black and untouched ones stay white.
 */
package com.norrelor.drawingboard.drawings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingsTest {
	private final Bitmap board = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

	@Test
	public void factoryGivesEachKindInOrderAndTheLastOneForAnUnknownIndex() {
		DrawingFactory factory = new DrawingFactory();
		Class<?>[] kinds = { PathLine.class, StraightLine.class, Rect.class, Oval.class,
				Circle.class, Points.class, Eraser.class };
		for (int i = 0; i < kinds.length; i++) {
			assertEquals(kinds[i], factory.createDrawing(i).getClass());
		}
		// assertSame needs the identical object, so an out-of-range index should hand back the
		// drawing just made for index 6 rather than a new one.
		Drawing last = factory.createDrawing(6);
		assertSame(last, factory.createDrawing(7));
	}

	@Test
	public void shapesFollowTheDrag() {
		board.eraseColor(Color.WHITE);
		// A rect dragged from bottom right to top left.
		draw(new Rect(), 80, 80, 20, 20);
		// (20,50) lies on the left edge, so a reversed drag still spans both corners.
		assertEquals(Color.BLACK, board.getPixel(20, 50));

		// A circle's radius is half the drag's width: (10,10) to (50,90) gives radius 20 at (30,50).
		board.eraseColor(Color.WHITE);
		draw(new Circle(), 10, 10, 50, 90);
		// With centre (30,50) and radius 20, (10,50) is the left edge and (30,30) the top, while
		// (30,10) lies outside.
		assertEquals(Color.BLACK, board.getPixel(10, 50));
		assertEquals(Color.BLACK, board.getPixel(30, 30));
		assertEquals(Color.WHITE, board.getPixel(30, 10));

		// The eraser clears the line that it crosses.
		draw(new StraightLine(), 0, 50, 100, 50);
		Drawing eraser = new Eraser();
		// startY stays 0, so the path runs from (50,0) down to (50,100) and crosses the line at
		// (50,50).
		eraser.startX = 50;
		eraser.addPoint(50, 100);
		eraser.draw(new Canvas(board));
		assertEquals(Color.WHITE, board.getPixel(50, 50));
		// The eraser stroke is 20 pixels wide around x 50, so (90,50) keeps its ink.
		assertEquals(Color.BLACK, board.getPixel(90, 50));
	}

	private void draw(Drawing drawing, float startX, float startY, float stopX, float stopY) {
		drawing.startX = startX;
		drawing.startY = startY;
		drawing.stopX = stopX;
		drawing.stopY = stopY;
		drawing.draw(new Canvas(board));
	}
}
