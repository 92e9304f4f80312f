/*
 * Blocks a background thread on the loading page's latch, then calls delayedStart on the main
 * thread once the latch is released.
 */
package cn.bd.bigbox;

import android.os.AsyncTask;

/**
 * 在后台等待更新检查结束，再回到主线程继续启动。
 */
public class PreloadTask extends AsyncTask<Void, Void, Void> {

	private LoadingActivity activity;

	public PreloadTask(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// If the wait is interrupted, the task still returns normally, and onPostExecute runs
			// unless the task was cancelled.
			activity.latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.delayedStart();
	}
}
