package cn.bd.aide.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 替身：代替厂商基础库的 ToastUtils。
 */
public class ToastUtils {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
