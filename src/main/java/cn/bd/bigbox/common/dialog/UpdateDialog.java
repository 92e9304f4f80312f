/*
 * Puts the description on a new line after the message and lets callers relabel both buttons. The
 * setters work because the dialog is already shown.
 */
package cn.bd.bigbox.common.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 可选更新的对话框，显示更新说明
 */
public class UpdateDialog extends ConfirmDialog {

	public UpdateDialog(Context context, String title, String message, String description) {
		super(context, title, message + "\n" + description);
	}

	public void setPositiveText(String text) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(text);
	}

	public void setNegativeText(String text) {
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(text);
	}
}
