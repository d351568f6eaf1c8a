/*
 * Runs DownLoadService against a local HTTP server that serves a real package archive on four
 * paths: whole, dropped once then whole, always dropped, and held before answering 404. Each test
 * starts downloads by calling onStart directly with the intent extras the service reads. It then
 * waits for every DownloadThread to end before checking the saved file, the notification, the
 * installer intent, the toasts and the shared map of downloaded packages. The semaphore tells the
 * test that a request has reached the server, and the latch keeps held requests open until the
 * test lets them go.
 */
package cn.ralvotor.adshelf.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {
	/**
	 * Every successful download must reproduce these bytes exactly.
	 */
	private final byte[] archive;
	/**
	 * Starts at zero, so tryAcquire waits until a handler reports that a request has arrived.
	 */
	private final Semaphore requests = new Semaphore(0);
	/**
	 * Opened by a test or by tearDown; until then, each held request waits up to 10 seconds.
	 */
	private final CountDownLatch answer = new CountDownLatch(1);
	/**
	 * Counts requests to the cut path, so only the first one is dropped.
	 */
	private final AtomicInteger cuts = new AtomicInteger();
	private HttpServer server;
	private DownLoadService service;

	public DownLoadServiceTest() throws Exception {
		// The build's own resource package is a real package archive.
		archive = Files.readAllBytes(new File("target/drawingboard.ap_").toPath());
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which start reads back from the server's
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		HttpHandler whole = exchange -> {
			exchange.sendResponseHeaders(200, archive.length);
			exchange.getResponseBody().write(archive);
			exchange.close();
		};
		server.createContext("/app.apk", whole);
		server.createContext("/cut.apk", exchange -> {
			// The first request signals the test and is then cut. cut always throws, so the whole
			// handler below runs only from the second request on.
			if (cuts.getAndIncrement() == 0) {
				requests.release();
				cut(exchange);
			}
			whole.handle(exchange);
		});
		// Every request to this path drops half way, so its download can never complete.
		server.createContext("/broken.apk", this::cut);
		server.createContext("/held.apk", exchange -> {
			requests.release();
			try {
				answer.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// A length of -1 sends no body, so the service gets a bare 404.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		// A thread pool lets held requests wait without blocking the others; the default executor
		// runs each handler on the server's single dispatcher thread.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		// The map is static and outlives each test, so it is emptied before every test.
		cn.ralvotor.adshelf.b.DownloadedApps.packages.clear();
		service = Robolectric.buildService(DownLoadService.class).create().get();
	}

	@After
	public void tearDown() {
		// Frees any held handler still waiting before the server stops.
		answer.countDown();
		server.stop(0);
	}

	@Test
	public void downloadsSavesNotifiesOpensTheInstallerAndRecordsThePackage() throws Exception {
		// Id 7 and score 3 should come back as notification id 7 and the recorded value 7_3.
		start(7, "board", "/app.apk", 3);
		awaitDownloads();

		// The archive should be saved as appShelf/<name>.apk under external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "appShelf/board.apk");
		assertArrayEquals(archive, Files.readAllBytes(saved.toPath()));
		Notification notification = shadowOf((NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("下载完成", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// After saving, the service should start a view intent for the file typed as a package
		// archive, which opens the installer.
		Intent installer = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(saved), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The key is the package name inside the archive itself, not the download name, and the
		// value joins id and score.
		assertEquals("7_3", cn.ralvotor.adshelf.b.DownloadedApps.packages.get("com.norrelor.drawingboard"));
	}

	@Test
	public void refusesADuplicateIdAndASixthDownloadAndSavesNothingOnA404() throws Exception {
		// This request is held, so id 1 stays in progress while its duplicate arrives.
		start(1, "app1", "/held.apk", 0);
		// Waiting until the request reaches the server shows that the first download is under way.
		assertTrue(requests.tryAcquire(10, TimeUnit.SECONDS));
		start(1, "app1", "/held.apk", 0);
		// A repeated id should be refused with a toast naming the app.
		assertEquals("app1已在下载，请下载其它应用！", ShadowToast.getTextOfLatestToast());

		// Ids 2 to 5 bring the running downloads to five, and all four requests must reach the
		// server before the sixth is tried.
		for (int id = 2; id <= 5; id++) {
			start(id, "app" + id, "/held.apk", 0);
		}
		assertTrue(requests.tryAcquire(4, 10, TimeUnit.SECONDS));
		// A sixth download while five are running should be refused with a different toast.
		start(6, "app6", "/held.apk", 0);
		assertEquals("正在下载应用过多，请稍候下载！", ShadowToast.getTextOfLatestToast());

		// Releasing the held handlers lets all five downloads get their 404 and end.
		answer.countDown();
		awaitDownloads();
		// A 404 should leave no file and no package record.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "appShelf/app1.apk").exists());
		assertTrue(cn.ralvotor.adshelf.b.DownloadedApps.packages.isEmpty());
	}

	@Test
	public void retriesADroppedDownloadFromItsOwnAddressAndGivesUpOnOneThatKeepsDropping() throws Exception {
		// The first request to cut.apk drops, and the retry should then fetch the whole archive
		// from the same address.
		start(1, "first", "/cut.apk", 0);
		assertTrue(requests.tryAcquire(10, TimeUnit.SECONDS));
		// A second download to an always-dropping address runs alongside, so a complete first file
		// shows that the retry kept its own address.
		start(2, "second", "/broken.apk", 0);
		awaitDownloads();

		File saved = new File(Environment.getExternalStorageDirectory(), "appShelf/first.apk");
		// awaitDownloads has already checked that the second download's thread ended, so that
		// download gave up instead of retrying forever.
		assertArrayEquals(archive, Files.readAllBytes(saved.toPath()));
	}

	// The connection drops half way through the archive.
	private void cut(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Length", String.valueOf(archive.length));
		exchange.sendResponseHeaders(200, 0);
		// Half the bytes are flushed first, so they reach the client before the exchange fails.
		exchange.getResponseBody().write(archive, 0, archive.length / 2);
		exchange.getResponseBody().flush();
		// The exception leaves the response unfinished, which the client sees as a broken
		// download.
		throw new IOException("dropped");
	}

	private void start(int id, String name, String path, int score) {
		// The address points at this test's server on the port it was given.
		Intent intent = new Intent(service, DownLoadService.class)
				.putExtra("apkID", id)
				.putExtra("apkName", name)
				.putExtra("Download_Url", "http://127.0.0.1:" + server.getAddress().getPort() + path)
				.putExtra("Score", score);
		// onStart runs on the test thread, with the download id also used as the start id.
		service.onStart(intent, id);
	}

	private static void awaitDownloads() throws InterruptedException {
		// Takes a snapshot of live threads and joins each DownloadThread for up to 20 seconds; it
		// must have ended by then.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof DownloadThread) {
				thread.join(20000);
				assertFalse(thread.isAlive());
			}
		}
	}
}
