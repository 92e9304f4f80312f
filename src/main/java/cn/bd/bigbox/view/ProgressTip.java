/*
 * Wraps a ProgressDialog that back cannot close, so only hide dismisses it. It needs a live
 * activity to show.
 */
package cn.bd.bigbox.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 盖在页面上的进度提示
 */
public class ProgressTip {

	private ProgressDialog dialog;

	public ProgressTip(Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
	}

	public void show() {
		dialog.show();
	}

	public void hide() {
		dialog.dismiss();
	}
}
