package cn.bd.aide.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 替身：代替厂商基础库的 DateUtils，日期写作 yyyy-MM-dd。
 */
public class DateUtils {

	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static boolean isToday(String date) {
		return getToday().equals(date);
	}
}
