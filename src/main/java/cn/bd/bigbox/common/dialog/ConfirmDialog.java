/*
 * Built through MessageDialog with cancelable false and an added negative button. Both setters
 * replace a button's own click handling, so a listener that should close the dialog must call
 * dismiss itself.
 */
package cn.bd.bigbox.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认和取消两个按钮的对话框，须点按钮才能关闭。
 */
public class ConfirmDialog extends MessageDialog {

	public ConfirmDialog(Context context, String title, String message) {
		super(context, title, message, false, true);
	}

	public void setPositiveListener(View.OnClickListener listener) {
		setOnConfirmListener(listener);
	}

	public void setNegativeListener(View.OnClickListener listener) {
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(listener);
	}
}
