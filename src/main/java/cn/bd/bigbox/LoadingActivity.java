/*
 * Loading screen that waits at least two seconds, then either hands off to the splash ad or opens
 * the main screen, forwarding any start bundles it received. init records the start time, reads
 * the cached ad and requests a fresh one. onResume starts the preload and the update check only
 * once. delayedStart pads the wait to the minimum, and proceedToNext picks which ad to show. Back
 * is swallowed so the screen cannot be left by hand.
 */
package cn.bd.bigbox;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.bd.bigbox.abs.AbsActivity;
import cn.bd.bigbox.ad.AdInfo;
import cn.bd.bigbox.ad.AdManager;
import cn.bd.bigbox.ad.AdFileUtils;
import cn.bd.bigbox.update.LoadCallback;
import cn.bd.bigbox.update.UpdateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class LoadingActivity extends AbsActivity {

	/**
	 * Counted down once when the update check finishes; init creates it with a count of one before
	 * startLoadTask can run.
	 */
	CountDownLatch latch;

	/**
	 * Static, so once set it holds for the whole process and every later showAd skips the ad.
	 */
	public static boolean skipAdFlag = false;

	private ArrayList<Bundle> startInfos = new ArrayList<Bundle>(2);

	private boolean loadStarted = false;

	private long startTime = 0;

	private AdInfo preloadedAd;

	private void showAd(final AdInfo adInfo) {

		File f = AdFileUtils.getImageFile(this, adInfo);
		if (f != null) {
			// When the ad's image file is not on disk yet, the check is retried every 2 seconds
			// while retryCount is 0 to 2. After three misses, about 6 extra seconds, the main
			// screen opens instead.
			if (f.exists() && !skipAdFlag) {
				Intent intent = new Intent(this, AdSplashActivity.class);
				if (startInfos.size() > 0) {
					intent.putExtra("start_info", startInfos);
				}
				startActivity(intent);
				finish();
			} else if (retryCount < 3) { // 重试三次后直接进入首页
				retryCount++;
				postDelayed(new Runnable() {

					@Override
					public void run() {

						showAd(adInfo);
					}
				}, 2000);
			} else {
				goToMain();
				finish();
			}

		} else {
			goToMain();
			finish();
		}
	}

	/**
	 * 延迟加载首页
	 */
	final void delayedStart() {
		ActivityLauncher.prepare(this, true);

		// For example, 700 ms elapsed gives a nextInterval of 1300 ms, while 2500 ms elapsed gives
		// -500 and proceeds at once.
		long elapsedTime = System.currentTimeMillis() - startTime;
		long minLoadingTime = 2000;
		long nextInterval = minLoadingTime - elapsedTime;

		if (nextInterval <= 0) {
			proceedToNext();
		} else {
			postDelayed(new Runnable() {

				@Override
				public void run() {
					proceedToNext();
				}
			}, nextInterval);
		}

	}

	/**
	 * 显示预加载的广告或者跳过广告
	 */
	final void proceedToNext() {
		// Prefers the ad cached at init; otherwise it asks the manager for its latest ad and opens
		// the main screen if there is none.
		if (preloadedAd != null) {
			showAd(preloadedAd);
		} else {
			AdInfo ad = AdManager.getInstance(this).getLatestAd(this);
			if (ad != null) {
				showAd(ad);
			} else {
				goToMain();
				finish();
			}
		}
	}

	private void goToMain() {
		Intent i = new Intent(this, MainActivity.class);
		if (startInfos.size() > 0) {
			i.putExtra("start_info", startInfos);
		}
		startActivity(i);
	}

	private void fetchData() {
		UpdateManager um = UpdateManager.newInstance(this, false);
		um.checkUpdate(new LoadCallback() {

			@Override
			public void onLoadFinished() {
				latch.countDown();
			}
		});
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_loading_layout);
		addStartInfo(getIntent().getBundleExtra("bundle"));
		startTime = System.currentTimeMillis();
		latch = new CountDownLatch(1);
		preloadedAd = AdManager.getInstance(this).getCachedAd(this);
		AdManager.getInstance(this).requestAd(this);
	}

	public void addStartInfo(Bundle bundle) {
		if (bundle != null) {
			startInfos.add(bundle);
		}
	}

	/**
	 * 并行启动预加载任务并检查更新
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startLoadTask() {
		// onResume runs on every return to the screen; this flag limits the preload and update
		// check to a single run.
		if (loadStarted) {
			return;
		}
		loadStarted = true;

		PreloadTask task = new PreloadTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}

		fetchData();
	}

	private int retryCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Bundles from a relaunch of this screen are appended so they are forwarded together with
		// the first one.
		Bundle bundle = intent.getBundleExtra("bundle");
		if (bundle != null) {
			addStartInfo(bundle);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLoadTask();
	}
}
