/*
 * A single callback whose only argument is an int page number.
 */
package cn.bd.bigbox.abs;

public interface OnPageLoadedListener {
	void onPageLoaded(int page);
}
