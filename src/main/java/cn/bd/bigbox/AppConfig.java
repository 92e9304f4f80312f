/*
 * Stores key/value settings, with a private SharedPreferences file as the active store and a
 * properties file in a private app directory as a second store. The constructor fills static
 * fields, so it must run before get or set can reach preferences. AppContext.onCreate does this,
 * and until then get falls back to the default value. Both get and set dispatch on the value's
 * runtime type: String, Integer, Long, Boolean and Float go to preferences, and get sends any
 * other type to the properties file as text.
 */
package cn.bd.bigbox;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

	private static Context context;

	private static SharedPreferences preferences;

	private static SharedPreferences.Editor editor;

	/**
	 * 存储类型
	 */
	private static final StorageMode mode = StorageMode.preference;

	public AppConfig(Context ctx) {
		context = ctx;
		preferences = context.getSharedPreferences("appconfig",
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * 查询属性
	 * 
	 * @param key
	 * @param defaultValue
	 * @return 属性值
	 */
	public static Object get(String key, Object defaultValue) {
		Object result = defaultValue;
		switch (mode) {
		case preference:
			// The default's runtime type picks the typed getter, so a key must be read with the
			// type it was stored with; for example, get("n", 0) calls getInt. A null default
			// matches no branch and reads the file.
			if (defaultValue instanceof String) {
				result = preferences == null ? String.valueOf(defaultValue)
						: preferences.getString(key, String.valueOf(defaultValue));
				break;
			} else if (defaultValue instanceof Integer) {
				result = preferences == null ? defaultValue : preferences.getInt(key,
						(Integer) defaultValue);
				break;
			} else if (defaultValue instanceof Long) {
				result = preferences == null ? defaultValue : preferences.getLong(key,
						(Long) defaultValue);
				break;
			} else if (defaultValue instanceof Boolean) {
				result = preferences == null ? defaultValue : preferences.getBoolean(key,
						(Boolean) defaultValue);
				break;
			} else if (defaultValue instanceof Float) {
				result = preferences == null ? defaultValue : preferences.getFloat(key,
						(Float) defaultValue);
				break;
			}
			// 其他类型继续按文件方式读取
		case file:
			Properties props = getProperties();
			if (props != null) {
				result = props.getProperty(key, String.valueOf(defaultValue));
			}
			break;
		}
		return result;
	}

	/**
	 * 获取属性
	 * 
	 * @return
	 */
	public static Properties getProperties() {
		FileInputStream fis = null;
		// Starts empty and is returned even when the file is missing or unreadable, because load
		// errors are swallowed; callers then see no keys.
		Properties props = new Properties();
		try {
			// 读取appconfig
			File dirConf = context.getDir("appconfig", Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator + "appconfig");

			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	/**
	 * 保存属性
	 * 
	 * @param props
	 */
	public static void saveProperties(Properties props) {
		FileOutputStream fos = null;
		try {
			// 保存appconfig
			File dirConf = context.getDir("appconfig", Context.MODE_PRIVATE);
			File conf = new File(dirConf, "appconfig");
			fos = new FileOutputStream(conf);

			// store rewrites the whole file, so callers pass the full set read by getProperties
			// with their change applied.
			props.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 添加/替换属性值
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @param apply
	 *            是否保存系统的偏好属性文件
	 */
	private static boolean put(String key, Object value, boolean apply) {
		boolean result = false;
		// Returns false when the constructor has not run or the value's type is none of the five
		// handled, and nothing is written. commit writes synchronously and returns its own
		// success.
		if (editor != null) {
			if (value instanceof String) {
				editor.putString(key, String.valueOf(value));
				result = editor.commit();
			} else if (value instanceof Integer) {
				editor.putInt(key, Integer.valueOf(String.valueOf(value)));
				result = editor.commit();
			} else if (value instanceof Long) {
				editor.putLong(key, Long.valueOf(String.valueOf(value)));
				result = editor.commit();
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
				result = editor.commit();
			} else if (value instanceof Float) {
				editor.putFloat(key, Float.valueOf(String.valueOf(value)));
				result = editor.commit();
			}
		}
		return result;
	}

	/**
	 * 添加/替换属性值
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static boolean set(String key, Object value) {
		// In preference mode the result comes from put. The file branch reports true whether or
		// not the save worked, since saveProperties only prints errors.
		boolean result = true;
		switch (mode) {
		case preference:
			result = put(key, value, true);
			break;
		case file:
			Properties props = getProperties();
			if (props != null) {
				props.setProperty(key, String.valueOf(value));
				saveProperties(props);
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
