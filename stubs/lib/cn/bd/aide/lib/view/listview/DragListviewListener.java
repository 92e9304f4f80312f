package cn.bd.aide.lib.view.listview;

/**
 * 替身：代替厂商基础库的 DragListviewListener。
 */
public interface DragListviewListener {
	void onRefresh();

	void onLoadMore();
}
