package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

/**
 * 替身：代替友盟推送 SDK 的 UmengMessageHandler。自定义消息交给 dealWithCustomMessage，
 * 其他消息以 getNotification 的通知显示，点击通知时把消息交回接收推送的服务。
 */
public class UmengMessageHandler {

	public void handleMessage(Context context, UMessage msg) {
		if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
			dealWithCustomMessage(context, msg);
			return;
		}
		Notification notification = getNotification(context, msg);
		Class<?> service = PushAgent.getInstance(context).getPushIntentServiceClass();
		if (service != null) {
			Intent intent = new Intent(context, service).putExtra(PushAgent.EXTRA_BODY, msg.json.toString())
					.putExtra(PushAgent.EXTRA_CLICK, true);
			notification.contentIntent = PendingIntent.getService(context, msg.hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(msg.msg_id, 0, notification);
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context).setContentTitle(msg.title).setContentText(msg.text)
				.setSmallIcon(getSmallIconId(context, msg)).setLargeIcon(getLargeIcon(context, msg))
				.setAutoCancel(true).build();
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}
}
