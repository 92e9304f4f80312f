/*
 * Home screen with six category buttons, share and settings, plus up to six featured tiles bound
 * from a repository. init wires the clicks, opens any start bundles passed from the loading or ad
 * screens, and finds the tile views. It then binds items twice: once with what loadItems returns,
 * and again in its callback when the result check passes. onCreate turns on the push agent and
 * marks the main screen as running for AdSplashActivity, and onDestroy clears that mark. Back must
 * be pressed twice within two seconds to exit.
 */
package cn.bd.bigbox;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.net.Result;
import cn.bd.aide.lib.net.ResultCallback;
import cn.bd.aide.lib.net.ResultChecker;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.RatioImageView;
import cn.bd.bigbox.data.ItemRepository;
import cn.bd.bigbox.abs.AbsActivity;
import cn.bd.bigbox.common.share.SharePopupWindow;
import cn.bd.bigbox.model.ItemInfo;
import cn.bd.bigbox.response.ItemListData;
import cn.bd.bigbox.ui.CategoryListActivity;
import cn.bd.bigbox.ui.PictureGenerateActivity;
import cn.bd.bigbox.ui.SettingActivity;

import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbsActivity {
	private RatioImageView bigImage1;
	private RatioImageView bigImage2;
	private RatioImageView bigImage3;
	private RatioImageView bigImage4;
	private RatioImageView bigImage5;
	private RatioImageView bigImage6;

	private TextView bigName1;
	private TextView bigName2;
	private TextView bigName3;
	private TextView bigName4;
	private TextView bigName5;
	private TextView bigName6;

	/**
	 * The list last passed to bindItems; tile clicks index into it, and a tile is visible only
	 * when its index existed at bind time.
	 */
	private List<ItemInfo> items;

	private long lastBackTime = 0;

	@Override
	public void onBackPressed() {
		// The first press shows a hint and stores the time, and a second press within 2000 ms
		// finishes. Presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the
		// hint again.
		long now = System.currentTimeMillis();
		if (now - lastBackTime > 2000) {
			ToastUtils.show(this, R.string.press_back_again_for_exit);
			lastBackTime = System.currentTimeMillis();
		} else {
			finish();
		}

	}

	/**
	 * All tiles are hidden first. Slots are then filled in order and the first exception stops
	 * filling, so with 4 items tiles 5 and 6 stay hidden; a null list shows no tile.
	 */
	private void bindItems(List<ItemInfo> items) {
		this.items = items;
		for (int id : new int[] { R.id.big_1, R.id.big_2, R.id.big_3, R.id.big_4, R.id.big_5, R.id.big_6 }) {
			findViewById(id).setVisibility(View.GONE);
		}
		try {
			bigImage1.loadImage(items.get(0).imageUrl);
			bigName1.setText(items.get(0).name);
			findViewById(R.id.big_1).setVisibility(View.VISIBLE);

			bigImage2.loadImage(items.get(1).imageUrl);
			bigName2.setText(items.get(1).name);
			findViewById(R.id.big_2).setVisibility(View.VISIBLE);

			bigImage3.loadImage(items.get(2).imageUrl);
			bigName3.setText(items.get(2).name);
			findViewById(R.id.big_3).setVisibility(View.VISIBLE);

			bigImage4.loadImage(items.get(3).imageUrl);
			bigName4.setText(items.get(3).name);
			findViewById(R.id.big_4).setVisibility(View.VISIBLE);

			bigImage5.loadImage(items.get(4).imageUrl);
			bigName5.setText(items.get(4).name);
			findViewById(R.id.big_5).setVisibility(View.VISIBLE);

			bigImage6.loadImage(items.get(5).imageUrl);
			bigName6.setText(items.get(5).name);
			findViewById(R.id.big_6).setVisibility(View.VISIBLE);

		} catch (Exception e) {
			// 数据不足时忽略
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.share:
			new SharePopupWindow(this).show(findViewById(R.id.root), getString(R.string.share_content),
					"http://app.example/app/down/168");
			break;
		case R.id.setting:
			SettingActivity.start(this);
			break;
		case R.id.rich:
			// Each category button opens CategoryListActivity with a fixed number from 1 to 6.
			CategoryListActivity.start(this, 1);
			break;
		case R.id.love:
			CategoryListActivity.start(this, 2);
			break;
		case R.id.fool:
			CategoryListActivity.start(this, 3);
			break;
		case R.id.star:
			CategoryListActivity.start(this, 4);
			break;
		case R.id.certificate:
			CategoryListActivity.start(this, 5);
			break;
		case R.id.game:
			CategoryListActivity.start(this, 6);
			break;
		case R.id.big_1:
			// The tile number minus one is its index in items; bindItems shows a tile only when
			// that index was present, so a visible tile never indexes past the list.
			PictureGenerateActivity.start(this, items.get(0).id);
			break;
		case R.id.big_2:
			PictureGenerateActivity.start(this, items.get(1).id);
			break;
		case R.id.big_3:
			PictureGenerateActivity.start(this, items.get(2).id);
			break;
		case R.id.big_4:
			PictureGenerateActivity.start(this, items.get(3).id);
			break;
		case R.id.big_5:
			PictureGenerateActivity.start(this, items.get(4).id);
			break;
		case R.id.big_6:
			PictureGenerateActivity.start(this, items.get(5).id);
			break;
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_main_layout);
		setOnClickListeners(this, R.id.rich, R.id.love, R.id.fool, R.id.star, R.id.certificate, R.id.game,
				R.id.big_1, R.id.big_2, R.id.big_3, R.id.big_4, R.id.big_5, R.id.big_6, R.id.share,
				R.id.setting);
		// Start bundles are launched before the views are found and items are bound, so those
		// pages are started right after the home screen.
		openStartInfos();

		bigImage1 = (RatioImageView) findViewById(R.id.big_1_image);
		bigImage2 = (RatioImageView) findViewById(R.id.big_2_image);
		bigImage3 = (RatioImageView) findViewById(R.id.big_3_image);
		bigImage4 = (RatioImageView) findViewById(R.id.big_4_image);
		bigImage5 = (RatioImageView) findViewById(R.id.big_5_image);
		bigImage6 = (RatioImageView) findViewById(R.id.big_6_image);

		bigName1 = (TextView) findViewById(R.id.big_1_name);
		bigName2 = (TextView) findViewById(R.id.big_2_name);
		bigName3 = (TextView) findViewById(R.id.big_3_name);
		bigName4 = (TextView) findViewById(R.id.big_4_name);
		bigName5 = (TextView) findViewById(R.id.big_5_name);
		bigName6 = (TextView) findViewById(R.id.big_6_name);

		// The value loadItems returns is bound at once; bindItems hides every tile if it is null.
		bindItems(ItemRepository.getInstance(this).loadItems(new ResultCallback<ItemListData>() {

			@Override
			public void onResult(int code, Result<ItemListData> result) {

				// bindItems runs again only when checkFailed returns false; on failure,
				// checkFailed gets the code, the result and the load_failed message.
				if (!ResultChecker.checkFailed(MainActivity.this, code, result, R.string.load_failed)) {
					bindItems(result.data.items);
				}

			}
		}));
	}

	/**
	 * 启动页带来的启动数据在首页之后打开
	 */
	@SuppressWarnings("unchecked")
	private void openStartInfos() {
		Serializable s = getIntent().getSerializableExtra("start_info");
		// Each bundle is passed to ActivityLauncher in list order; a missing or differently typed
		// extra opens nothing.
		if (s instanceof ArrayList<?>) {
			for (Bundle b : (ArrayList<Bundle>) s) {
				ActivityLauncher.launch(this, b);
			}
		}
	}

	private PushAgent pushAgent;

	/**
	 * Exceptions from the push setup are printed and swallowed so they do not stop the activity
	 * from being created.
	 */
	private void setupPush() {
		// umeng push
		try {

			pushAgent = PushAgent.getInstance(this);
			pushAgent.onAppStart();
			pushAgent.enable();
			pushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The foreground mark is set before super.onCreate and cleared only in onDestroy, so it
		// stays true while this screen sits stopped in the background.
		setupPush();
		AppContext.setInForeground(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppContext.setInForeground(false);
	}

}
