// Stand-in: tells the app shelf's ad server that a download starts. That server is not rebuilt
// here; this only logs the event.
package cn.ralvotor.adshelf.download;

import android.util.Log;

public class DownloadStarted extends Thread {
	private final int id;

	public DownloadStarted(DownLoadService service, int id) {
		this.id = id;
	}

	@Override
	public void run() {
		Log.i("AppShelf", "download starts: " + id);
	}

}
