package com.umeng.message;

import android.content.Context;

/**
 * 替身：代替友盟推送 SDK 的 PushAgent（远程推送服务，这里没有）。每个应用一个，保存处理器、调试开关、
 * 是否启用和接收消息的服务类。消息以 Intent 交给那个服务：EXTRA_BODY 是消息的 JSON，EXTRA_CLICK 表示通知被点击。
 */
public class PushAgent {

	public static final String EXTRA_BODY = "body";

	public static final String EXTRA_CLICK = "click";

	private static PushAgent instance;

	private boolean debugMode;

	private boolean enabled;

	private UmengMessageHandler messageHandler = new UmengMessageHandler();

	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

	private Class<?> pushIntentServiceClass;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
		this.notificationClickHandler = notificationClickHandler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}

	/**
	 * Empty, unlike the real SDK, which reports app starts for push statistics.
	 */
	public void onAppStart() {
	}

	/**
	 * Only sets a flag; the real SDK registers the device for push.
	 */
	public void enable() {
		enabled = true;
	}

	public void setPushIntentServiceClass(Class<?> pushIntentServiceClass) {
		this.pushIntentServiceClass = pushIntentServiceClass;
	}

	Class<?> getPushIntentServiceClass() {
		return pushIntentServiceClass;
	}
}
