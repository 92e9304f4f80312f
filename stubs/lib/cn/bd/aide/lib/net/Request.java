package cn.bd.aide.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 替身：代替厂商网络库的请求。在后台线程以 GET 访问服务器，用 Gson 把 JSON 应答读成 Result，
 * 再在主线程回调；取消后的应答不再送达。
 */
public class Request<T> {

	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	private static final Gson GSON = new Gson();

	private final String url;

	private final Type dataType;

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private volatile boolean cancelled = false;

	public Request(String url, Type dataType) {
		this.url = url;
		this.dataType = dataType;
	}

	public Request<T> param(String name, Object value) {
		params.put(name, String.valueOf(value));
		return this;
	}

	public Request<T> execute(final ResultCallback<T> callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				int code = 0;
				Result<T> result = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
						result = GSON.fromJson(reader, TypeToken.getParameterized(Result.class, dataType).getType());
						reader.close();
					}
					conn.disconnect();
				} catch (Exception e) {
					result = null;
				}
				final int httpCode = code;
				final Result<T> answer = result;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (!cancelled && callback != null) {
							callback.onResult(httpCode, answer);
						}
					}
				});
			}
		});
		return this;
	}

	public void cancel() {
		cancelled = true;
	}

	private String buildUrl() throws Exception {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			sep = '&';
		}
		return sb.toString();
	}
}
