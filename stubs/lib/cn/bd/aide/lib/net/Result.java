package cn.bd.aide.lib.net;

/**
 * 替身：代替厂商网络库的 Result，服务器应答的外层：状态码、消息和数据。
 */
public class Result<T> {

	public static final int SUCCESS = 0;

	public int code = -1;

	public String message;

	public T data;
}
