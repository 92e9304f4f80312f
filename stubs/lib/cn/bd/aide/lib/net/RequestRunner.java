package cn.bd.aide.lib.net;

/**
 * 替身：代替厂商网络库的 RequestRunner，执行挂好回调的分页请求。
 */
public class RequestRunner {

	public <T> Request<T> execute(PageRequest<T> request) {
		return request.execute(request.callback);
	}
}
