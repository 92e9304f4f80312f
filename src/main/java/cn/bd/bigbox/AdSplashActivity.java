/*
 * Shows a cached splash ad image for its configured number of seconds, then opens the queued start
 * pages and closes itself. init reads the queued start bundles, loads the cached ad, and either
 * shows it with a timer or launches the queue at once when there is no ad or image file. The
 * timer, a skip tap and an ad tap all end in launchAllAndFinish. An ad tap also opens the ad's
 * link afterwards.
 */
package cn.bd.bigbox;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.bigbox.abs.AbsActivity;
import cn.bd.bigbox.ad.AdInfo;
import cn.bd.bigbox.ad.AdManager;
import cn.bd.bigbox.ad.AdFileUtils;
import cn.bd.bigbox.ad.AdStatistics;
import cn.bd.bigbox.common.WebViewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdSplashActivity extends AbsActivity {

	private ImageView adImage;

	/**
	 * Start bundles to open after the ad, in arrival order; addStartInfo drops nulls, so every
	 * entry here is non-null.
	 */
	private List<Bundle> startInfos = new ArrayList<Bundle>();

	/**
	 * Posted with the ad's display time; skip and onPause cancel it so the start targets are not
	 * launched a second time by the timer, and onResume posts it again while the ad is shown.
	 */
	private Runnable closeTask = new Runnable() {

		@Override
		public void run() {
			launchAllAndFinish();
		}
	};

	private AdInfo adInfo;

	@SuppressWarnings("unchecked")
	private void loadStartInfos() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			Serializable s = bundle.getSerializable("start_info");
			// The extra is expected to be the ArrayList<Bundle> that LoadingActivity puts under
			// "start_info"; any other type is ignored and the queue stays empty.
			if (s != null && s instanceof ArrayList<?>) {
				ArrayList<Bundle> data = (ArrayList<Bundle>) s;
				if (data != null) {
					for (Bundle b : data) {
						addStartInfo(b);
					}
				}
			}
		}
	}

	private void openBundle(Bundle startBundle) {
		ActivityLauncher.launch(this, startBundle);
	}

	/**
	 * 按启动数据打开页面并关闭广告页
	 */
	final void launchAllAndFinish() {
		// With nothing queued only openBundle(null) runs. Otherwise the null bundle opens first
		// only when MainActivity has not marked itself in the foreground, and the queued bundles
		// follow in order.
		if (startInfos.size() <= 0) {
			openBundle(null);
			finish();
		} else {
			if (!AppContext.isInForeground()) { // 首页未运行时先启动首页
				openBundle(null);
			}
			for (int i = 0; i < startInfos.size(); i++) {
				openBundle(startInfos.get(i));
			}
			finish();
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_ad_splash_layout);
		adImage = (ImageView) findViewById(R.id.ad_splash);
		setOnClickListeners(this, R.id.enter, R.id.skip, R.id.ad_splash);
		loadStartInfos();
		adInfo = AdManager.getInstance(this).getCachedAd(this);
		if (adInfo != null) {
			File f = AdFileUtils.getImageFile(this, adInfo);
			if (f != null && f.exists()) {
				adImage.setImageURI(Uri.fromFile(f));
				if (!StringUtils.isEmpty(adInfo.showUrl)) {
					AdStatistics.reportShow(adInfo.showUrl);
				}
				// duration is in seconds, so a duration of 3 posts the close task after 3000 ms.
				postDelayed(closeTask, adInfo.duration * 1000);
			} else {
				launchAllAndFinish();
			}

		} else {
			launchAllAndFinish();
		}
	}

	/**
	 * 添加启动页的启动数据
	 */
	public void addStartInfo(Bundle bundle) {
		if (bundle != null) {
			startInfos.add(bundle);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.enter:
		case R.id.ad_splash:
			if (adInfo != null) {
				AdStatistics.reportClick(adInfo.clickUrl);
				launchAllAndFinish();
				// launchAllAndFinish runs first so the queued pages are started before the ad's
				// web page, which is started last.
				WebViewActivity.start(this, adInfo.linkUrl, adInfo.title);
			}
			break;

		case R.id.skip:
			removeCallbacks(closeTask);
			launchAllAndFinish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		removeCallbacks(closeTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adInfo != null && !isFinishing()) {
			removeCallbacks(closeTask);
			// Any pending timer is removed before re-posting, so after a pause the ad counts again
			// from its full duration and only one close task is ever queued.
			postDelayed(closeTask, adInfo.duration * 1000);
		}
	}

}
