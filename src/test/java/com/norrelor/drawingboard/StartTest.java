/*
 * Checks the Start splash screen. On create it should show an animated image and play a looping
 * tune; after ten seconds it should open MainActivity and finish; and destroying it should release
 * the player. A second test leaves early and expects no board to open.
 */
package com.norrelor.drawingboard;

import android.media.MediaPlayer;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashPlaysTheTuneThenOpensTheBoard() {
		MediaPlayer[] tune = new MediaPlayer[1];
		// A player needs media info for its source before it can be prepared, and an empty info is
		// enough.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The create listener captures the player that the splash makes, since the test cannot
		// reach it any other way.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> tune[0] = player);
		ActivityController<Start> controller = Robolectric.buildActivity(Start.class).create();
		Start start = controller.get();

		ImageView image = start.findViewById(R.id.text);
		assertNotNull(image.getDrawable());
		assertNotNull(image.getAnimation());
		assertTrue(tune[0].isLooping());
		assertTrue(tune[0].isPlaying());

		// The switch must not happen by nine seconds but must happen by ten, which puts the delay
		// in that window.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertFalse(start.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());

		controller.destroy();
		// END is the player's state after release, so destroying the splash must free the tune.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tune[0]).getState());
	}

	@Test
	public void leavingTheSplashEarlyOpensNoBoard() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
		controller.get().onBackPressed();
		// The activity goes through pause, stop and destroy before its delay can run out.
		controller.pause().stop().destroy();

		// Running past the delay shows that leaving early stops the pending switch.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
