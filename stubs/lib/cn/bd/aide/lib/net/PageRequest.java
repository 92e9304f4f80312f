package cn.bd.aide.lib.net;

import java.lang.reflect.Type;

/**
 * 替身：代替厂商网络库的分页请求，带页码参数，回调先挂上，再交给 RequestRunner 执行。
 */
public class PageRequest<T> extends Request<T> {

	ResultCallback<T> callback;

	public PageRequest(String url, Type dataType, int page) {
		super(url, dataType);
		param("page", page);
	}

	public PageRequest<T> withCallback(ResultCallback<T> callback) {
		this.callback = callback;
		return this;
	}
}
