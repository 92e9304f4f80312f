/*
 * Bridges one page response to the adapter's checkResult and requestData, the data sink and the
 * adapter's listener.
 */
package cn.bd.bigbox.abs;

import cn.bd.aide.lib.net.Result;
import cn.bd.aide.lib.net.ResultCallback;

import java.util.List;

/**
 * 收到一页数据：通过检查则交出数据并告知是否还有更多，否则告知加载失败；最后都告知加载结束。
 */
public class LoadCallback implements ResultCallback {

	private LoadAdapter adapter;

	private DataCallback dataCallback;

	private ListItem item;

	public LoadCallback(LoadAdapter adapter, DataCallback dataCallback, ListItem item) {
		this.adapter = adapter;
		this.dataCallback = dataCallback;
		this.item = item;
	}

	@Override
	public void onResult(int code, Result result) {
		// Read once, so every callback for this result goes to the same listener.
		ItemActionListener listener = adapter.listener;
		if (adapter.checkResult(result)) {
			List list = adapter.requestData(result);
			dataCallback.onData(list);
			if (listener != null) {
				// Null and empty pages both count as no more data; the data callback has already
				// received the list, even a null one.
				if (list == null || list.isEmpty()) {
					listener.onNoMoreData(item);
				} else {
					listener.onHasMoreData(item);
				}
			}
		} else if (listener != null) {
			// A null result gives a null message.
			listener.onLoadFailed(item, result == null ? null : result.message);
		}
		// Runs after success and after failure alike.
		if (listener != null) {
			listener.onLoadFinished(item);
		}
	}
}
