package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.bd.aide.lib.util.BitmapUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 替身：代替厂商基础库的 SmartImageView。在后台线程下载网址的图片再显示；加载中和失败时显示给定的默认图。
 */
public class SmartImageView extends ImageView {

	public interface OnCompleteListener {
		void onComplete(Bitmap bitmap);
	}

	private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);

	/**
	 * 只显示最后一次设置的网址
	 */
	private int loadCount = 0;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, 0, 0, null);
	}

	public void setImageUrl(final String url, int defaultRes, final int failRes, final OnCompleteListener listener) {
		final int token = ++loadCount;
		if (defaultRes > 0) {
			setImageResource(defaultRes);
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = BitmapUtils.loadBitmap(url);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (token != loadCount) {
							return;
						}
						if (bitmap != null) {
							setImageBitmap(bitmap);
						} else if (failRes > 0) {
							setImageResource(failRes);
						}
						if (listener != null) {
							listener.onComplete(bitmap);
						}
					}
				});
			}
		});
	}
}
