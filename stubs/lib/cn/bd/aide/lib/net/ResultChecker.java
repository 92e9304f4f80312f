package cn.bd.aide.lib.net;

import android.content.Context;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import java.net.HttpURLConnection;

/**
 * 替身：代替厂商网络库的 ResultChecker。HTTP 状态不是成功、没有应答或应答码不是成功即为失败，
 * 失败时提示服务器的消息，没有消息时提示给定的文字。
 */
public class ResultChecker {

	/**
	 * 同一检查，不提示
	 */
	public static boolean isSuccess(int code, Result<?> result) {
		return code == HttpURLConnection.HTTP_OK && result != null && result.code == Result.SUCCESS;
	}

	public static boolean checkFailed(Context context, int code, Result<?> result, int failResId) {
		boolean failed = !isSuccess(code, result);
		if (failed) {
			if (result != null && !StringUtils.isEmpty(result.message)) {
				ToastUtils.show(context, result.message);
			} else {
				ToastUtils.show(context, failResId);
			}
		}
		return failed;
	}

	public static boolean isFailed(Context context, int code, Result<?> result, int failResId) {
		return checkFailed(context, code, result, failResId);
	}
}
