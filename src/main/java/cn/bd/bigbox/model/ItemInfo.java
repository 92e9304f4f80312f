/*
 * Shared by the home cache table and the category grid.
 */
package cn.bd.bigbox.model;

/**
 * 一个模板条目
 */
public class ItemInfo {

	public int id;

	public String name;

	public String imageUrl;
}
