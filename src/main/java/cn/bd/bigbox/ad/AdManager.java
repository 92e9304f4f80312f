/*
 * A per-application singleton. requestAd fetches the ad, keeps it in memory, writes its JSON to
 * AppConfig and starts a background image download when the file is absent. getCachedAd returns
 * what an earlier request saved.
 */
package cn.bd.bigbox.ad;

import android.content.Context;

import cn.bd.aide.lib.net.Request;
import cn.bd.aide.lib.net.Result;
import cn.bd.aide.lib.net.ResultCallback;
import cn.bd.aide.lib.net.ResultChecker;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.bigbox.AppConfig;
import cn.bd.bigbox.R;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器取当前的广告并保存，图片下载到 AdFileUtils.getImageFile，供下次启动显示。
 */
public class AdManager {

	private static final String KEY_AD = "cached_ad";

	/**
	 * Shared by all callers; getInstance is synchronized so two threads cannot each build one.
	 */
	private static AdManager instance;

	private Context context;

	/**
	 * 本次运行请求到的广告，应答之前为 null
	 */
	private AdInfo latestAd;

	private AdManager(Context context) {
		this.context = context;
	}

	public static synchronized AdManager getInstance(Context context) {
		// Rebuilt whenever a different application context arrives. The instance holds only the
		// application context, not the calling page.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AdManager(context.getApplicationContext());
		}
		return instance;
	}

	public AdInfo getCachedAd(Context context) {
		// The empty-string default means nothing has been saved yet, so null is returned.
		String json = (String) AppConfig.get(KEY_AD, "");
		return StringUtils.isEmpty(json) ? null : new Gson().fromJson(json, AdInfo.class);
	}

	public AdInfo getLatestAd(Context context) {
		return latestAd;
	}

	public void requestAd(final Context context) {
		new Request<AdInfo>(context.getString(R.string.server_url) + "ad", AdInfo.class)
				.execute(new ResultCallback<AdInfo>() {

					@Override
					public void onResult(int code, Result<AdInfo> result) {
						// A failed request or empty data leaves both the in-memory ad and the
						// saved JSON unchanged.
						if (!ResultChecker.isSuccess(code, result) || result.data == null) {
							return;
						}
						latestAd = result.data;
						AppConfig.set(KEY_AD, new Gson().toJson(latestAd));
						final File file = AdFileUtils.getImageFile(context, latestAd);
						// The same image URL always maps to the same file name, so an image
						// already on disk is not fetched again.
						if (file != null && !file.exists()) {
							downloadImage(latestAd.imageUrl, file);
						}
					}
				});
	}

	/**
	 * 先写到临时文件，完整下载后才出现在目标位置
	 */
	private void downloadImage(final String url, final File file) {
		// The copy runs on a new thread, apart from the thread that delivered the response.
		new Thread() {

			@Override
			public void run() {
				File tmp = new File(file.getPath() + ".tmp");
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(tmp);
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
						out.close();
						in.close();
						// Renamed only after the whole body is copied on an HTTP 200 reply, so the
						// target never holds a partial image. A non-200 reply creates no temporary
						// file.
						tmp.renameTo(file);
					}
					conn.disconnect();
				} catch (Exception e) {
					// Any exception discards the partial temporary file and leaves the target as
					// it was.
					tmp.delete();
				}
			}
		}.start();
	}
}
