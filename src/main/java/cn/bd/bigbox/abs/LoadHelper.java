/*
 * Declares two no-argument void operations, refresh and loadMore, for implementers to define.
 */
package cn.bd.bigbox.abs;

public interface LoadHelper {
	void refresh();

	void loadMore();
}
