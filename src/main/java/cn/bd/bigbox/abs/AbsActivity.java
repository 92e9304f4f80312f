/*
 * Base page for subclasses that fill in the empty initLayout, init and onClick hooks. It offers a
 * Handler for delayed work and a list of network requests that belong to the page.
 */
package cn.bd.bigbox.abs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import cn.bd.aide.lib.net.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类：onCreate 中先 initLayout 再 init；页面销毁时取消它的请求，应答不会落到已关闭的页面上。
 */
public class AbsActivity extends Activity implements OnClickListener {

	/**
	 * Built by the field initializer, so it binds to the looper of the thread that constructs the
	 * activity, normally the main thread.
	 */
	private Handler handler = new Handler();

	private List<Request<?>> requests = new ArrayList<Request<?>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		init();
	}

	protected void initLayout() {
	}

	protected void init() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Every id must exist in the activity's view tree, otherwise findViewById returns null and
	 * this throws.
	 */
	public void setOnClickListeners(OnClickListener listener, int... ids) {
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * parent 中这些子视图的点击交给本页面
	 */
	public void setOnClickListeners(View parent, int... ids) {
		for (int id : ids) {
			parent.findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Pending runnables are not cleared on destroy; pass the same instance to removeCallbacks to
	 * drop one.
	 */
	public void postDelayed(Runnable r, long delayMillis) {
		handler.postDelayed(r, delayMillis);
	}

	public void removeCallbacks(Runnable r) {
		handler.removeCallbacks(r);
	}

	public void addRequest(Request<?> request) {
		requests.add(request);
	}

	@Override
	protected void onDestroy() {
		// Cancels every registered request before super.onDestroy, then clears the list so the
		// page keeps no requests after it is gone.
		for (Request<?> request : requests) {
			request.cancel();
		}
		requests.clear();
		super.onDestroy();
	}
}
