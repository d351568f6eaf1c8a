package cn.ralvotor.adshelf.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The packages that the app shelf has downloaded: package name -> "id_score". */
public class DownloadedApps {
	/**
	 * Static and concurrent: download threads record into it while other code reads it.
	 */
	public static Map<String, String> packages = new ConcurrentHashMap<String, String>();

}
