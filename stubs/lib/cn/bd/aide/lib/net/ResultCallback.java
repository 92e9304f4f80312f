package cn.bd.aide.lib.net;

/**
 * 替身：代替厂商网络库的 ResultCallback。在主线程收到 HTTP 状态码和读出的应答（无可用应答时为 null）。
 */
public interface ResultCallback<T> {
	void onResult(int code, Result<T> result);
}
