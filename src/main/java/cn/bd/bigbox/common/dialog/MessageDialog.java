/*
 * Wraps an AlertDialog that the constructor builds and shows, so the protected field always refers
 * to a visible dialog for subclasses. setOnConfirmListener swaps the button view's own listener,
 * which is the one that sends the dismiss.
 */
package cn.bd.bigbox.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.bd.bigbox.R;

/**
 * 只有确认按钮的对话框，创建即显示。设置了监听的按钮不再自动关闭对话框。
 */
public class MessageDialog {

	protected AlertDialog dialog;

	public MessageDialog(Context context, String title, String message, boolean cancelable) {
		this(context, title, message, cancelable, false);
	}

	/**
	 * Package-private, so only dialogs in this package can add the Cancel button.
	 */
	MessageDialog(Context context, String title, String message, boolean cancelable, boolean withNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(cancelable).setPositiveButton(R.string.ok, null);
		if (withNegative) {
			builder.setNegativeButton(R.string.cancel, null);
		}
		dialog = builder.show();
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
