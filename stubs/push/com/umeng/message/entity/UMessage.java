package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * 替身：代替友盟推送 SDK 的 UMessage，字段取自消息的 JSON。
 */
public class UMessage {

	public static final String DISPLAY_TYPE_CUSTOM = "custom";

	public static final String AFTER_OPEN_CUSTOM = "custom";

	public String msg_id;

	public String display_type;

	public String title;

	public String text;

	public String custom;

	public String after_open;

	public int builder_id;

	public final JSONObject json;

	public UMessage(JSONObject json) {
		this.json = json;
		msg_id = json.optString("msg_id");
		display_type = json.optString("display_type");
		title = json.optString("title");
		text = json.optString("text");
		custom = json.optString("custom");
		after_open = json.optString("after_open");
		builder_id = json.optInt("builder_id");
	}
}
