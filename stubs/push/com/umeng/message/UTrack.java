package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/**
 * 替身：代替友盟推送 SDK 的 UTrack。没有统计服务器，点击只记在日志里。
 */
public class UTrack {

	private static UTrack instance;

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		Log.i("UTrack", "click " + msg.msg_id);
	}
}
