/*
 * Receives one loaded page as a raw list, which may be null or empty.
 */
package cn.bd.bigbox.abs;

import java.util.List;

public interface DataCallback {
	void onData(List list);
}
