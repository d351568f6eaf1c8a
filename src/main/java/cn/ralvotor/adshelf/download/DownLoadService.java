/*
 * Downloads APK files over HTTP into an "appShelf" folder on external storage, shows each
 * download's progress in a status-bar notification, and opens the package installer when a file
 * completes. onStart reads the request from the intent extras and refuses it when too many
 * downloads are registered or the same id is already registered; otherwise it hands the request to
 * DownloadThread. startDownload puts a Notification into the shared map under the id, runs
 * download synchronously and then removes the entry. download opens the connection and passes the
 * stream to saveStream, which writes the file and drives updateNotification; a failed write
 * re-runs download through downloadAgain. updateNotification reads the map entry, so it only works
 * while startDownload's entry exists.
 */
package cn.ralvotor.adshelf.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.norrelor.drawingboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DownLoadService extends Service {
	/**
	 * Ends with "/", so startDownload can append "appShelf" directly.
	 */
	private String savePath = Environment.getExternalStorageDirectory() + "/";
	private NotificationManager notificationManager;
	/**
	 * Keys are notification ids as strings, values are their Notification objects; onStart also
	 * uses the size as the count of running downloads.
	 */
	private Map notifications = Collections.synchronizedMap(new HashMap());
	Context context = this;
	private String currentDate;
	/**
	 * startDownload begins at 0 and each retry adds 1, so a download is attempted at most four
	 * times in total.
	 */
	private static final int MAX_RETRIES = 3;

	private File saveStream(String path, String fileName, InputStream input,
			int notification_id, long apkLength, int score, String url, int retries) {
		File resultFile = null;
		FileOutputStream fos = null;
		try {
			File fileDir = new File(path);
			// mkdir creates only the last directory level, and its result is not checked.
			fileDir.mkdir();
			File newFile = new File(path + "/" + fileName);
			newFile.createNewFile();
			resultFile = newFile;
			fos = new FileOutputStream(resultFile);
			byte[] buffer = new byte[1024 * 4];
			int currentSaved = 0;
			int nread = 0;
			double cS = 0;
			// Kept as double so the progress division below is not integer division.
			double apkL = apkLength;
			updateNotification(notification_id, 0, null, score);// 初始化通知栏
			while ((nread = input.read(buffer)) != -1) {
				fos.write(buffer, 0, nread);
				currentSaved += nread;
				cS = currentSaved;
				// Example: 6144 of 20480 bytes saved gives 0.3, so progress is 30.
				int progress = (int) ((cS / apkL) * 100);
				if (progress < 100)
					updateNotification(notification_id, progress, null, score);

				// Once the saved byte count reaches the Content-Length, the final update gets the
				// file and the loop stops without reading further.
				if (progress >= 100) {

					updateNotification(notification_id, 100, resultFile, score);
					break;
				}
			}
			fos.flush();

		} catch (Exception e) {
			Log.e("AppShelf", e.getMessage());
			// The retry runs inside this catch and opens a new connection, so retries nest in the
			// same call chain; resultFile is still returned afterwards.
			if (retries < MAX_RETRIES)
				downloadAgain(url, path, fileName, notification_id, score, retries + 1);
		} finally {

			if (fos != null)
				try {
					fos.close();
				} catch (Exception e) {
					Log.e("AppShelf", e.getMessage());
				}
		}
		return resultFile;
	}

	// Waits a moment and then starts the same download over again, at most MAX_RETRIES times
	private void downloadAgain(String url,String path,String fileName,int notification_id,int score,int retries) {
		try {
			Thread.sleep(3000);
			download(url, path, fileName, notification_id, score, retries);
		} catch (MalformedURLException e) {
			Log.e("AppShelf", e.getMessage());
		} catch (IOException e) {
			Log.e("AppShelf", e.getMessage());
		} catch (InterruptedException e) {
			Log.e("AppShelf", e.getMessage());
		}
	}

	/**
	 * Returns null on every path; the result is the file written to disk and the notifications
	 * shown.
	 */
	private File download(String url, String path, String fileName,
			int notification_id, int score, int retries) throws IOException {
		InputStream inputstream = null;
		HttpURLConnection conn = null;
		File file = null;
		try {
			file = new File(path + "/" + fileName);
			// Rejects names that resolve outside the target folder, such as "../x.apk".
			if (!isInsideFolder(new File(path), file)) {
				Log.e("AppShelf", "invalid file name: " + fileName);
				return null;
			}
			// Removes an earlier copy so the new download starts from an empty file.
			if (file.exists()) {
				file.delete();
			}

			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			// Both connecting and each read give up after 7 seconds.
			conn.setConnectTimeout(7000);
			conn.setReadTimeout(7000);

			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				try {
					inputstream = conn.getInputStream();
					// getContentLength is -1 when the server sends no length; in that case, or for
					// an empty body, nothing is saved because progress could not be computed.
					long length = conn.getContentLength();
					if (inputstream != null && length > 0) {
						saveStream(path, fileName, inputstream,
								notification_id, length, score, url, retries);
					}
				} catch (Exception e) {
					Log.e("AppShelf", e.getMessage());
					// the connection is still disconnected below
				} finally {
					try {
						if (inputstream != null) {
							inputstream.close();
						}
					} catch (Exception ee) {
						// ignored
					}
				}
			} else {
				Log.e("AppShelf", "连接失败！");
			}
		} catch (Exception e) {
			// the connection is still disconnected below
		}

		try {
			// Kept in its own try so disconnect is attempted even after the steps above failed.
			conn.disconnect();
		} catch (Exception e) {
			// ignored
		}
		return null;
	}

	private static boolean isInsideFolder(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator keeps a sibling such as "appShelf2/x" from matching the base
		// "appShelf".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	@SuppressWarnings("deprecation")
	private void updateNotification(int notification_id, int progress,
			File file, int score) {
		// The entry must have been put by startDownload under the same id string.
		Notification tem_notification = (Notification) notifications
				.get(String.valueOf(notification_id));
		Intent mintent = new Intent();
		String s = tem_notification.tickerText.toString();
		// The ticker holds the name passed to startDownload; any ".apk" in it is removed for the
		// title.
		String value = s.replace(".apk", "");
		String s2 = "";
		// At 100 the notification auto-cancels on tap, the installer is opened for the file, and
		// the archive's package name is recorded.
		if (progress == 100) {
			s2 = "下载完成";
			new DownloadFinished(this,notification_id).start();
			tem_notification.flags |= Notification.FLAG_AUTO_CANCEL;
			mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mintent.setAction(Intent.ACTION_VIEW);
			mintent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(mintent);
			
			PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
			
			if(info != null){
				ApplicationInfo appInfo = info.applicationInfo;
				String packageName = appInfo.packageName;
				
				// The value joins id and score, e.g. id 7 and score 3 give "7_3".
				cn.ralvotor.adshelf.b.DownloadedApps.packages.put(packageName, String.valueOf(notification_id)+"_"+score);
			}
			
			
		} else
			s2 = "已下载"+ "\n"+ progress + "%";

		PendingIntent pendingintent = PendingIntent.getActivity(this, 1, null,
				0);
		tem_notification.setLatestEventInfo(getApplicationContext(), value, s2,
				pendingintent);
		notificationManager.notify(notification_id, tem_notification);
	}

	/**
	 * Runs the whole download, including retries, on the calling thread; the map entry exists only
	 * for that duration.
	 */
	public final void startDownload(String surl, String name, int id, int score) {
		String realSavePath = savePath + "appShelf";
		String apkFileName = name + ".apk";
		Notification tem_notification = new Notification(
				R.drawable.about, name, System.currentTimeMillis());
		try {
			notifications.put(String.valueOf(id), tem_notification);
			download(surl, realSavePath, apkFileName, id, score, 0);
			notifications.remove(String.valueOf(id));
		} catch (MalformedURLException e) {
			Log.e("AppShelf", e.getMessage());
		} catch (IOException e) {
			Log.e("AppShelf", e.getMessage());
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		int notification_id = intent.getExtras().getInt("apkID");
		String file_name = intent.getExtras().getString("apkName");
		String download_url = intent.getExtras().getString("Download_Url");
		int score = intent.getExtras().getInt("Score");
		long current_time = System.currentTimeMillis();
		currentDate = new SimpleDateFormat("yy/MM/dd").format(new Date(
				current_time));

		// A new request is refused once five or more downloads are registered.
		if (notifications.size() > 4) {
			Toast.makeText(DownLoadService.this, "正在下载应用过多，请稍候下载！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The same id cannot be downloaded twice at once.
			if (notifications.containsKey(String.valueOf(notification_id))) {
				Toast.makeText(DownLoadService.this,
						file_name + "已在下载，请下载其它应用！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(DownLoadService.this, "开始下载" + file_name, Toast.LENGTH_SHORT)
						.show();
				
				new DownloadThread(this, download_url, file_name,
						notification_id, score).start();
				new DownloadStarted(this, notification_id).start();
				
			}
		}
	}

}
