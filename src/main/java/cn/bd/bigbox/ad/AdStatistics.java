/*
 * Each report fires one request to the given URL with a null callback, so the reply is not read
 * here.
 */
package cn.bd.bigbox.ad;

import cn.bd.aide.lib.net.Request;

/**
 * 在后台访问广告的展示、点击上报网址
 */
public class AdStatistics {

	public static void reportShow(String url) {
		new Request<Object>(url, Object.class).execute(null);
	}

	public static void reportClick(String url) {
		new Request<Object>(url, Object.class).execute(null);
	}
}
