// Stand-in: tells the app shelf's ad server that a download ends. That server is not rebuilt
// here; this only logs the event.
package cn.ralvotor.adshelf.download;

import android.util.Log;

public class DownloadFinished extends Thread {
	private final int id;

	public DownloadFinished(DownLoadService service, int id) {
		this.id = id;
	}

	@Override
	public void run() {
		Log.i("AppShelf", "download ends: " + id);
	}

}
