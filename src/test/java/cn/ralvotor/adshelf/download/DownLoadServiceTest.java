package cn.ralvotor.adshelf.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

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
	private final byte[] archive;
	private final Semaphore requests = new Semaphore(0);
	private final CountDownLatch answer = new CountDownLatch(1);
	private HttpServer server;
	private DownLoadService service;

	public DownLoadServiceTest() throws Exception {
		// The build's own resource package is a real package archive.
		archive = Files.readAllBytes(new File("target/drawingboard.ap_").toPath());
	}

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, archive.length);
			exchange.getResponseBody().write(archive);
			exchange.close();
		});
		server.createContext("/held.apk", exchange -> {
			requests.release();
			try {
				answer.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		cn.ralvotor.adshelf.b.a.a.clear();
		service = Robolectric.buildService(DownLoadService.class).create().get();
	}

	@After
	public void tearDown() {
		answer.countDown();
		server.stop(0);
	}

	@Test
	public void downloadsSavesNotifiesOpensTheInstallerAndRecordsThePackage() throws Exception {
		start(7, "board", "/app.apk", 3);
		awaitDownloads();

		File saved = new File(Environment.getExternalStorageDirectory(), "appShelf/board.apk");
		assertArrayEquals(archive, Files.readAllBytes(saved.toPath()));
		Notification notification = shadowOf((NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("下载完成", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent installer = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(saved), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("7_3", cn.ralvotor.adshelf.b.a.a.get("com.norrelor.drawingboard"));
	}

	@Test
	public void refusesADuplicateIdAndASixthDownloadAndSavesNothingOnA404() throws Exception {
		start(1, "app1", "/held.apk", 0);
		assertTrue(requests.tryAcquire(10, TimeUnit.SECONDS));
		start(1, "app1", "/held.apk", 0);
		assertEquals("app1已在下载，请下载其它应用！", ShadowToast.getTextOfLatestToast());

		for (int id = 2; id <= 5; id++) {
			start(id, "app" + id, "/held.apk", 0);
		}
		assertTrue(requests.tryAcquire(4, 10, TimeUnit.SECONDS));
		start(6, "app6", "/held.apk", 0);
		assertEquals("正在下载应用过多，请稍候下载！", ShadowToast.getTextOfLatestToast());

		answer.countDown();
		awaitDownloads();
		assertFalse(new File(Environment.getExternalStorageDirectory(), "appShelf/app1.apk").exists());
		assertTrue(cn.ralvotor.adshelf.b.a.a.isEmpty());
	}

	private void start(int id, String name, String path, int score) {
		Intent intent = new Intent(service, DownLoadService.class)
				.putExtra("apkID", id)
				.putExtra("apkName", name)
				.putExtra("Download_Url", "http://127.0.0.1:" + server.getAddress().getPort() + path)
				.putExtra("Score", score);
		service.onStart(intent, id);
	}

	private static void awaitDownloads() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof a) {
				thread.join(10000);
			}
		}
	}
}
