package cn.bd.aide.lib.util;

/**
 * 替身：代替厂商基础库的 StringUtils。
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}
}
