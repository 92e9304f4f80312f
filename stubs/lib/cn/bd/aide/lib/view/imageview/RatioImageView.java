package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 替身：代替厂商基础库的 RatioImageView。高度按宽度的固定比例，图片按网址加载。
 */
public class RatioImageView extends SmartImageView {

	private static final float RATIO = 0.75f;

	public RatioImageView(Context context) {
		super(context);
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, (int) (width * RATIO));
	}

	public void loadImage(String url) {
		setImageUrl(url);
	}
}
