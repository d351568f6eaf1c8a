/*
 * Opens ChangeColor from the board's settings menu item and sets its three seek bars. It then
 * checks that each label shows its channel in hex and that the sample text takes the mixed colour.
 */
package com.norrelor.drawingboard.hleper;

import android.content.Intent;
import android.graphics.Color;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrelor.drawingboard.MainActivity;
import com.norrelor.drawingboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeColorTest {

	@Test
	public void barsFromTheBoardsMenuSetTheLabelsAndTheSampleColour() {
		MainActivity board = Robolectric.setupActivity(MainActivity.class);
		shadowOf(board).clickMenuItem(R.id.menu_id_setting);
		Intent intent = shadowOf(board).getNextStartedActivity();
		assertEquals(ChangeColor.class.getName(), intent.getComponent().getClassName());
		ChangeColor mixer = Robolectric.buildActivity(ChangeColor.class, intent).setup().get();

		((SeekBar) mixer.findViewById(R.id.seekBar_r)).setProgress(10);
		((SeekBar) mixer.findViewById(R.id.seekBar_g)).setProgress(0);
		((SeekBar) mixer.findViewById(R.id.seekBar_b)).setProgress(255);
		// Idling the looper runs any posted updates before the labels are read.
		ShadowLooper.idleMainLooper();

		// Channel labels use lower-case hex without padding, so 10 shows as 0xa.
		assertEquals("R: 0xa", text(mixer, R.id.textView_r));
		assertEquals("G: 0x0", text(mixer, R.id.textView_g));
		assertEquals("B: 0xff", text(mixer, R.id.textView_b));
		// The combined value pads each channel to two digits, so 10, 0 and 255 become 0x0a00ff.
		assertEquals("Color: 0x0a00ff", text(mixer, R.id.color));
		assertEquals(Color.rgb(10, 0, 255), ((TextView) mixer.findViewById(R.id.txt)).getCurrentTextColor());
	}

	private static String text(ChangeColor mixer, int id) {
		return ((TextView) mixer.findViewById(id)).getText().toString();
	}
}
