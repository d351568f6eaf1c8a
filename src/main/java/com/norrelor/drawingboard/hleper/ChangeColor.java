/*
 * Lets the user mix a color with three seek bars that run from 0 to 255. Each bar change stores
 * its channel, recolors the sample text at once, and posts a message to a handler. The handler
 * updates that channel's hex label and the combined color label. findView must run first, since
 * initseekBar and setSeekBarListen use the views it finds.
 */
package com.norrelor.drawingboard.hleper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrelor.drawingboard.R;

public class ChangeColor extends Activity {
	int mRed;// 三原色
	int mGreen;
	int mBlue;
	private TextView red; // 红色
	private TextView green; // 绿色
	private TextView blue; // 蓝色
	private TextView color; // 颜色
	private SeekBar redBar;
	private SeekBar greenBar;
	private SeekBar blueBar;
	private TextView txt;

	/**
	 * msg.what picks which channel label to refresh (0 red, 1 green, 2 blue); arg1 is set by the
	 * sender but never read here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 修改textview的值
				red.setText("R: 0x" + Integer.toHexString(mRed));
				break;
			case 1:
				green.setText("G: 0x" + Integer.toHexString(mGreen));
				break;
			case 2:
				blue.setText("B: 0x" + Integer.toHexString(mBlue));
				break;
			default:
				break;
			}
			// Each channel is padded to two hex digits, so red 15, green 0, blue 255 shows Color:
			// 0x0f00ff, while the red label above shows the unpadded 0xf.
			color.setText("Color: 0x" + String.format("%02x", mRed)
					+ String.format("%02x", mGreen) + String.format("%02x", mBlue));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findView();
		initseekBar();
		setSeekBarListen();

	}

	private void findView() {
		red = (TextView) findViewById(R.id.textView_r);
		green = (TextView) findViewById(R.id.textView_g);
		blue = (TextView) findViewById(R.id.textView_b);
		redBar = (SeekBar) findViewById(R.id.seekBar_r);
		greenBar = (SeekBar) findViewById(R.id.seekBar_g);
		blueBar = (SeekBar) findViewById(R.id.seekBar_b);
		txt = (TextView) findViewById(R.id.txt);
		color = (TextView) findViewById(R.id.color);

	}

	// 设置滚动条的监听器代码
	private void setSeekBarListen() {
		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				// The red case sends this message, while the green and blue cases replace it
				// first; each send still gets its own Message.
				Message msg = new Message();
				switch (seekbar.getId()) {
				case R.id.seekBar_r:
					mRed = progress;// 改变主界面color changs
					// The other two channels keep their current values, which stay 0 until their
					// bars move.
					txt.setTextColor(Color.rgb(mRed, mGreen, mBlue));
					msg.what = 0;
					msg.arg1 = mRed;

					mHandler.sendMessage(msg);
					break;
				case R.id.seekBar_g:
					mGreen = progress;// 改变主界面color changs

					txt.setTextColor(Color.rgb(mRed, mGreen, mBlue));
					msg = new Message();
					msg.what = 1;
					msg.arg1 = mGreen;
					mHandler.sendMessage(msg);
					break;
				case R.id.seekBar_b:
					mBlue = progress;// 改变主界面color changs
					txt.setTextColor(Color.rgb(mRed, mGreen, mBlue));
					msg = new Message();
					msg.what = 2;
					msg.arg1 = mBlue;
					mHandler.sendMessage(msg);
					break;
				default:
					break;
				}
			}

		};

		redBar.setOnSeekBarChangeListener(listener); // 滚动监听
		greenBar.setOnSeekBarChangeListener(listener); // 滚动监听
		blueBar.setOnSeekBarChangeListener(listener); // 滚动监听
	}

	private void initseekBar() {
		// Progress then spans 0 to 255, one byte per channel, which fits Color.rgb and the
		// two-digit hex format.
		redBar.setMax(255); // red表示红色，最大值为255，最小为0
		greenBar.setMax(255);
		blueBar.setMax(255);
		color.setTextSize(20);
	}

}
