/*
 * Ad record that AdManager saves as JSON through Gson and reads back.
 */
package cn.bd.bigbox.ad;

import cn.bd.bigbox.abs.AbsSerializableBean;

/**
 * 开屏广告。duration 以秒计。
 */
public class AdInfo extends AbsSerializableBean {

	public int id;

	public String title;

	public String imageUrl;

	public String linkUrl;

	public String showUrl;

	public String clickUrl;

	public int duration;
}
