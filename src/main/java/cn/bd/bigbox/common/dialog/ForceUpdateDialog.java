/*
 * Relays every download event to the caller's listener after updating its own view: the progress
 * text, the button state, or dismissal on failure. A tap starts a Downloader that reports to this
 * dialog.
 */
package cn.bd.bigbox.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StorageUtils;
import cn.bd.bigbox.R;
import cn.bd.bigbox.update.DownloadListener;
import cn.bd.bigbox.update.Downloader;
import cn.bd.bigbox.update.UpdateInfo;

/**
 * 强制更新的对话框，不能关闭：点击后下载到强制更新的路径并在对话框中显示进度，下载完成后安装。
 */
public class ForceUpdateDialog extends MessageDialog implements DownloadListener {

	private Context context;

	private DownloadListener listener;

	private View button;

	public ForceUpdateDialog(final Context context, String title, String message, final UpdateInfo updateInfo,
			DownloadListener listener) {
		super(context, title, message, false);
		this.context = context;
		this.listener = listener;
		// Available here because the superclass constructor has already shown the dialog.
		button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		((TextView) button).setText(R.string.text_update_now);
		setOnConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled at once so repeated taps do not start parallel downloads.
				button.setEnabled(false);
				Downloader downloader = new Downloader(context, updateInfo.downloadUrl,
						StorageUtils.getApkPath(context, true), true);
				downloader.setDownloadListener(ForceUpdateDialog.this);
				downloader.start();
			}
		});
	}

	@Override
	public void onStart() {
		listener.onStart();
	}

	@Override
	public void onProgress(long total, long curr) {
		if (total > 0) {
			// The percent is computed in long before the cast, so 4096 of 16384 bytes gives 25. An
			// unknown length (zero or below) leaves the text unchanged.
			dialog.setMessage(context.getString(R.string.downloading, (int) (curr * 100 / total)));
		}
		listener.onProgress(total, curr);
	}

	@Override
	public void onComplete() {
		// Re-enabled on completion; another tap starts a fresh download to the same path.
		button.setEnabled(true);
		listener.onComplete();
	}

	@Override
	public void onFailure() {
		// The dialog closes before the listener hears of the failure.
		dialog.dismiss();
		listener.onFailure();
	}

	@Override
	public void onCancel() {
		listener.onCancel();
	}
}
