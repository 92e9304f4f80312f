/*
 * Base list adapter that holds the rows, the context used to inflate them and an optional action
 * listener. The count and lookup read items, and each row id is its position.
 */
package cn.bd.bigbox.abs;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，items 从不为 null。
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

	protected List<T> items = new ArrayList<T>();

	protected Context context;

	protected ItemActionListener itemActionListener;

	public AbsAdapter(Context context) {
		this.context = context;
	}

	public void setItemActionListener(ItemActionListener itemActionListener) {
		this.itemActionListener = itemActionListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so an item's id changes when earlier items are inserted or
		// removed.
		return position;
	}
}
