/*
 * Each load callback receives the ListItem of the gesture that started the load. LoadCallback
 * calls onLoadFinished after the other outcome callbacks.
 */
package cn.bd.bigbox.abs;

/**
 * 列表项操作和分页加载的回调，按需覆盖。
 */
public abstract class ItemActionListener {

	public void onItemClick(ListItem item) {
	}

	public void onItemLongClick(ListItem item) {
	}

	public void onItemAction(ListItem item, String text) {
	}

	public void onItemRemoved(ListItem item) {
	}

	public void onNoMoreData(ListItem item) {
	}

	public void onLoadFailed(ListItem item, String message) {
	}

	public void onHasMoreData(ListItem item) {
	}

	public void onLoadFinished(ListItem item) {
	}
}
