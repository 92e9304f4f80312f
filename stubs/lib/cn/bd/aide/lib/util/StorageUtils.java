package cn.bd.aide.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 替身：代替厂商基础库的 StorageUtils。安装包放在外部存储的 download 目录，强制更新的安装包另有一个名字。
 */
public class StorageUtils {

	private static File getDownloadDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		dir.mkdirs();
		return dir;
	}

	public static String getApkPath(Context context) {
		return getApkPath(context, false);
	}

	public static String getApkPath(Context context, boolean isForce) {
		String name = context.getPackageName() + (isForce ? "_force.apk" : ".apk");
		return new File(getDownloadDir(), name).getPath();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static long getAvailableSpace() {
		return getDownloadDir().getUsableSpace();
	}
}
