/*
 * Shows a single BoardView as the whole screen and handles the options menu. One item opens a list
 * of drawings, and the chosen position becomes the board's kind. The other item starts the
 * ChangeColor activity.
 */
package com.norrelor.drawingboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norrelor.drawingboard.hleper.ChangeColor;

public class MainActivity extends Activity {
	private BoardView board;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		board = new BoardView(this);
		setContentView(board);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_id_what_to_draw:
			new AlertDialog.Builder(this).setTitle(R.string.dialog_title_what_to_draw)
					.setItems(R.array.drawings, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The list position is passed on as it is, so the order of
							// R.array.drawings must match the factory's order of kinds.
							board.setKind(which);
						}
					}).show();
			return true;
		case R.id.menu_id_setting:
			startActivity(new Intent(this, ChangeColor.class));
			return true;
		default:
			// Any other item goes to the platform's default handling.
			return super.onOptionsItemSelected(item);
		}
	}

}
