/*
 * Maps an ad to the path of its cached image inside the private "ad" directory.
 */
package cn.bd.bigbox.ad;

import android.content.Context;

import cn.bd.aide.lib.util.StringUtils;

import java.io.File;

public class AdFileUtils {

	/**
	 * 广告图片在本地的文件，按图片网址命名；没有图片网址时为 null
	 */
	public static File getImageFile(Context context, AdInfo adInfo) {
		if (adInfo == null || StringUtils.isEmpty(adInfo.imageUrl)) {
			return null;
		}
		// The file name is the hex form of the URL's hash code. A negative hash such as -1 becomes
		// "ffffffff.img".
		return new File(context.getDir("ad", Context.MODE_PRIVATE),
				Integer.toHexString(adInfo.imageUrl.hashCode()) + ".img");
	}
}
