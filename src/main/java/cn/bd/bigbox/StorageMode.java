package cn.bd.bigbox;

/**
 * AppConfig 的存储方式：系统偏好设置或属性文件
 */
public enum StorageMode {
	preference, file
}
