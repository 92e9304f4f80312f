/*
 * Opens pages from launch data and, through prepare, records on the application object whether
 * startup has already happened.
 */
package cn.bd.bigbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 按启动数据打开页面：bundle 的 "activity" 是页面的类名，bundle 作为页面的参数。
 */
public class ActivityLauncher {

	/**
	 * Casts the application context to AppContext, so this only works when that is the application
	 * class.
	 */
	public static void prepare(Context context, boolean started) {
		((AppContext) context.getApplicationContext()).setStarted(started);
	}

	/**
	 * bundle 为 null 时打开首页
	 */
	public static void launch(Context context, Bundle bundle) {
		// Starts from the home page; with a bundle, the same intent is retargeted to the class
		// named by its "activity" entry and carries every bundle extra.
		Intent intent = new Intent(context, MainActivity.class);
		if (bundle != null) {
			intent.setClassName(context, bundle.getString("activity"));
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}
}
