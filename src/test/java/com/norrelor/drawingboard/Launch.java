/*
 * Starts the app's launcher activity under Robolectric with native graphics, lets the main looper
 * run for ten seconds, then opens the activity it started next. Each screen is saved as a PNG by
 * drawing the activity's decor view onto a bitmap of the same size. The printed lines show which
 * activity opened and where its image went.
 */
package com.norrelor.drawingboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a device would and saves each screen under target/: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Returning media info for any source lets a MediaPlayer be created without real audio
		// data.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Context context = RuntimeEnvironment.getApplication();
		Activity start = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), "target/start.png");
		// Ten seconds of looper time lets any delayed task run, including a delayed start of the
		// next screen.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		open(shadowOf(start).getNextStartedActivity(), "target/board.png");
	}

	private static Activity open(Intent intent, String png) throws Exception {
		// The intent names the target class, which is loaded and built with that same intent.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("opened " + type.getName());
		View root = activity.getWindow().getDecorView();
		// The image takes the decor view's size after setup.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png);
		return activity;
	}
}
