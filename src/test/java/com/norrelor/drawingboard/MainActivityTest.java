/*
 * Drives the real board with synthetic touch drags and the options menu, then checks the result by
 * drawing the view into a bitmap and reading pixels. The first drag uses the default kind, a
 * freehand path. Choosing item 2 in the dialog switches to a rectangle, so its outline should be
 * inked and its inside left white.
 */
package com.norrelor.drawingboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void dragDrawsThePathLineThenTheKindChosenFromTheMenu() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The board is the only child of the content frame, since the activity sets it as the
		// content view.
		View board = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

		drag(board, 20, 20, 100, 60);
		// The ten moves run in equal steps along a straight line, so (60,40), halfway from (20,20)
		// to (100,60), lies on the path.
		assertTrue(inked(board, 60, 40));

		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_id_what_to_draw));
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.dialog_title_what_to_draw), dialog.getTitle());
		// Seven entries, one for each kind the factory creates.
		assertEquals(7, dialog.getItems().length);
		dialog.clickOnItem(2);

		drag(board, 150, 150, 250, 250);
		// The rectangle from (150,150) to (250,250) has side edges at x 150 and x 250, so y 200
		// lies on both, while (200,200) is its empty middle.
		assertTrue(inked(board, 150, 200));
		assertTrue(inked(board, 250, 200));
		assertFalse(inked(board, 200, 200));
	}

	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		// Step i lies i tenths of the way from start to end; for example, step 5 of (20,20) to
		// (100,60) is (60,40).
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** Whether the view, as drawn, is dark at that point. */
	static boolean inked(View view, int x, int y) {
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// Only the blue byte is read: white gives 0xff, black gives 0, and 0x80 is the cut-off.
		return (shot.getPixel(x, y) & 0xff) < 0x80;
	}
}
