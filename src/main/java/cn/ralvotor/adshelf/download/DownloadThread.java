/*
 * Carries one download's address, file name, id and score onto its own thread and, when run,
 * passes them unchanged to the service's startDownload, so the download does not block the caller.
 */
package cn.ralvotor.adshelf.download;

/** Runs one download of the service off the main thread. */
public class DownloadThread extends Thread {
	private final DownLoadService service;
	private final String url;
	private final String name;
	private final int id;
	private final int score;

	public DownloadThread(DownLoadService service, String url, String name, int id, int score) {
		this.service = service;
		this.url = url;
		this.name = name;
		this.id = id;
		this.score = score;
	}

	@Override
	public void run() {
		service.startDownload(url, name, id, score);
	}

}
