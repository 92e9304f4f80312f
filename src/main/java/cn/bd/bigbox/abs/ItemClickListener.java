/*
 * Callback for a tap on an adapter view item, with its position and row id.
 */
package cn.bd.bigbox.abs;

import android.view.View;
import android.widget.AdapterView;

public interface ItemClickListener {
	void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
}
