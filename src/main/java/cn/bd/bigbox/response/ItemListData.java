/*
 * Reply wrapper whose items list may be null, which ItemRepository checks.
 */
package cn.bd.bigbox.response;

import cn.bd.bigbox.model.ItemInfo;

import java.util.List;

public class ItemListData {

	public List<ItemInfo> items;
}
