package cn.ralvotor.adshelf.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The packages that the app shelf has downloaded: package name -> "id_score". */
public class a {
	public static Map<String, String> a = new ConcurrentHashMap<String, String>();

}
