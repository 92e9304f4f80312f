/*
 * Passed unchanged to every listener call made for one load.
 */
package cn.bd.bigbox.abs;

/**
 * 一次加载由哪个手势发起
 */
public enum ListItem {
	onRefresh, onLoadMore
}
