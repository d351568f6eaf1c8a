/*
 * Splash screen that shows a layout, starts music through Music.begin and animates an image, then
 * after 10 seconds opens MainActivity and finishes itself. onDestroy cancels the pending launch so
 * it cannot fire after the screen is gone, then stops the music.
 */
package com.norrelor.drawingboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norrelor.drawingboard.hleper.Music;

public class Start extends Activity{
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Music.begin(this,R.raw.ioyou);		
		ImageView iv=(ImageView)findViewById(R.id.text);
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.tween_ani);
		iv.startAnimation(animation);
		handler = new Handler();
		// The delay is 10000 ms.
		handler.postDelayed(new Runnable() {
    		public void run() {
    			Intent it=new Intent(Start.this,MainActivity.class);
				startActivity(it);
				Start.this.finish();						
    		}
    	}, 10000);
	}
	@Override
	protected void onDestroy() {		
		// Passing null removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		Music.stop(this);
		super.onDestroy();
	}
}
