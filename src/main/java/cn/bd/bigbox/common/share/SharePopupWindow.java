/*
 * Focusable, full-width popup anchored to the bottom of the parent's window. Each call to show
 * refills the text and resets the share action, so the same popup can be reused with new content.
 */
package cn.bd.bigbox.common.share;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bd.bigbox.R;

/**
 * 分享弹窗：显示分享的文字和链接，点击后交给系统的分享选择器。
 */
public class SharePopupWindow extends PopupWindow {

	private Activity activity;

	public SharePopupWindow(Activity activity) {
		super(activity.getLayoutInflater().inflate(R.layout.popup_share_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		// Lets a touch outside the content close the popup.
		setOutsideTouchable(true);
	}

	public void show(View parent, String content, String url) {
		// Content and link are joined by one space; this exact string is both shown and sent.
		final String text = content + " " + url;
		((TextView) getContentView().findViewById(R.id.share_text)).setText(text);
		getContentView().findViewById(R.id.share_to).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A plain-text send intent wrapped in a chooser titled share_to; the popup closes
				// right after it starts.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
				dismiss();
			}
		});
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
