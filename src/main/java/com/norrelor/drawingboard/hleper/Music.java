/*
 * Plays one looping sound at a time through a static player. begin releases any earlier player
 * first, and stop releases the player and clears the field, so a repeated stop does nothing.
 */
package com.norrelor.drawingboard.hleper;

import android.content.Context;
import android.media.MediaPlayer;

public class Music {
	private static MediaPlayer player;

	// 循环播放给定的声音
	public static void begin(Context context, int resid) {
		stop(context);
		player = MediaPlayer.create(context, resid);
		player.setLooping(true);
		player.start();
	}

	public static void stop(Context context) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

}
