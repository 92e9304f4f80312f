package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

/**
 * 替身：代替友盟推送 SDK 的 UmengNotificationClickHandler。在主线程处理通知的点击，
 * 自定义动作交给 dealWithCustomAction。
 */
public class UmengNotificationClickHandler {

	public void handleMessage(final Context context, final UMessage msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Other after_open values do nothing here; the real SDK opens the app, a URL or an
				// activity.
				if (UMessage.AFTER_OPEN_CUSTOM.equals(msg.after_open)) {
					dealWithCustomAction(context, msg);
				}
			}
		});
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
