package cn.bd.aide.lib.app;

import android.app.Application;
import android.content.Context;

/**
 * 替身：代替厂商基础库的 AbsApplication（该库无处可取）。启动时打开数据库。
 */
public abstract class AbsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		openDatabase();
	}

	protected abstract void openDatabase();

	public Context getContext() {
		return getApplicationContext();
	}
}
