/*
 * Plain holder; both fields stay null until the caller sets them.
 */
package cn.bd.bigbox.abs;

import android.support.v4.app.Fragment;

/**
 * 一个分页的标题和它的 Fragment 类
 */
public class PageInfo {

	public String title;

	public Class<? extends Fragment> fragmentClass;
}
