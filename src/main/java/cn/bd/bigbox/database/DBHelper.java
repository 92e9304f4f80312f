/*
 * Keeps one table of items keyed by their list position. replaceItems writes the whole list and
 * getItems reads it back in that order.
 */
package cn.bd.bigbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.bd.bigbox.model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库，缓存首页的条目
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String TABLE_ITEM = "item";

	public DBHelper(Context context) {
		// Schema version 1; raising it makes the helper run onUpgrade.
		super(context, "app.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// position is the item's index in the saved list and the primary key, so each index holds
		// exactly one row.
		db.execSQL("CREATE TABLE " + TABLE_ITEM
				+ " (position INTEGER PRIMARY KEY, id INTEGER, name TEXT, image_url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and recreates the table, discarding cached items until the next successful load
		// refills them.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM);
		onCreate(db);
	}

	public List<ItemInfo> getItems() {
		List<ItemInfo> items = new ArrayList<ItemInfo>();
		// Ordered by position so items come back in the order they were saved; an empty table
		// gives an empty list, never null.
		Cursor cursor = getReadableDatabase().query(TABLE_ITEM, new String[] { "id", "name", "image_url" }, null,
				null, null, null, "position");
		while (cursor.moveToNext()) {
			ItemInfo item = new ItemInfo();
			item.id = cursor.getInt(0);
			item.name = cursor.getString(1);
			item.imageUrl = cursor.getString(2);
			items.add(item);
		}
		// Closed after reading so the cursor is not left open.
		cursor.close();
		return items;
	}

	/**
	 * 用新的条目替换缓存
	 */
	public void replaceItems(List<ItemInfo> items) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts share one transaction. If any step throws, endTransaction
		// runs without success marked, so the old rows remain.
		db.beginTransaction();
		try {
			db.delete(TABLE_ITEM, null, null);
			for (int i = 0; i < items.size(); i++) {
				ContentValues values = new ContentValues();
				// A list of three items is stored at positions 0, 1 and 2.
				values.put("position", i);
				values.put("id", items.get(i).id);
				values.put("name", items.get(i).name);
				values.put("image_url", items.get(i).imageUrl);
				db.insert(TABLE_ITEM, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
