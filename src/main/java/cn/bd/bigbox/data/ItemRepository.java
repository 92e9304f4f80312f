/*
 * Singleton over the application context. It reads cached items from DBHelper and starts a server
 * request whose successful reply replaces the cache before it is forwarded.
 */
package cn.bd.bigbox.data;

import android.content.Context;

import cn.bd.aide.lib.net.Request;
import cn.bd.aide.lib.net.Result;
import cn.bd.aide.lib.net.ResultCallback;
import cn.bd.aide.lib.net.ResultChecker;
import cn.bd.bigbox.AppContext;
import cn.bd.bigbox.R;
import cn.bd.bigbox.database.DBHelper;
import cn.bd.bigbox.model.ItemInfo;
import cn.bd.bigbox.response.ItemListData;

import java.util.List;

/**
 * 首页条目：先给本地缓存，再向服务器取，成功后替换缓存。
 */
public class ItemRepository {

	private static ItemRepository instance;

	private Context context;

	private ItemRepository(Context context) {
		this.context = context;
	}

	public static synchronized ItemRepository getInstance(Context context) {
		// Rebuilt when a different application context arrives. The stored context must be the
		// AppContext, because loadItems casts it.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ItemRepository(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 立即返回缓存的条目（首次运行为空列表）；服务器的应答无论成败都交给 callback
	 */
	public List<ItemInfo> loadItems(final ResultCallback<ItemListData> callback) {
		// Taken from the application, so the cache write and the read below use the same database
		// helper.
		final DBHelper dbHelper = ((AppContext) context).getDbHelper();
		new Request<ItemListData>(context.getString(R.string.server_url) + "items/home", ItemListData.class)
				.execute(new ResultCallback<ItemListData>() {

					@Override
					public void onResult(int code, Result<ItemListData> result) {
						// Only a successful reply with a non-null item list overwrites the cache;
						// an empty list still replaces it and clears the table.
						if (ResultChecker.isSuccess(code, result) && result.data != null && result.data.items != null) {
							dbHelper.replaceItems(result.data.items);
						}
						// Called after the write, so a later read of the cache already holds the
						// new items.
						callback.onResult(code, result);
					}
				});
		return dbHelper.getItems();
	}
}
