/*
 * Declares a single reset operation with no arguments and no result.
 */
package cn.bd.bigbox.abs;

public interface FooterHelper {
	void reset();
}
