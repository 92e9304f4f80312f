package cn.bd.aide.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

/**
 * 替身：代替厂商基础库的 IntentUtils。打开页面，每一对作为字符串参数带上。
 */
public class IntentUtils {

	public static void startActivity(Context context, Class<?> cls, Pair<String, String>... extras) {
		Intent intent = new Intent(context, cls);
		for (Pair<String, String> extra : extras) {
			intent.putExtra(extra.first, extra.second);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
