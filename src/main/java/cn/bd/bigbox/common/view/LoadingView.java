/*
 * Builds its own vertical, centered layout with a spinner above a text line. It has only the XML
 * constructor, so it is created from layouts. Each public show method records a state and a text
 * through show, and a click dispatches to the retry listener according to the recorded state.
 */
package cn.bd.bigbox.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bd.bigbox.R;

/**
 * 显示加载中、无数据、错误信息或网络错误；点击时按当前状态调用对应的重试方法。
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {

	/**
	 * State codes. Only the last three have a retry action, so a click while loading does nothing.
	 */
	private static final int LOADING = 0;
	private static final int EMPTY = 1;
	private static final int ERROR = 2;
	private static final int LOADING_ERROR = 3;

	private ProgressBar progressBar;

	private TextView textView;

	/**
	 * Starts as LOADING, so a click before any show call is ignored.
	 */
	private int state = LOADING;

	private String error;

	private OnRetryListener onRetryListener;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		addView(progressBar);
		addView(textView);
		setOnClickListener(this);
	}

	public void setOnRetryListener(OnRetryListener onRetryListener) {
		this.onRetryListener = onRetryListener;
	}

	public void showLoading() {
		show(LOADING, getContext().getString(R.string.loading));
	}

	public void showEmpty() {
		show(EMPTY, getContext().getString(R.string.empty_data));
	}

	public void showError(String error) {
		// Kept so that the retry callback receives the same message that was shown.
		this.error = error;
		show(ERROR, error);
	}

	public void showLoadingError() {
		show(LOADING_ERROR, getContext().getString(R.string.network_error));
	}

	private void show(int state, String text) {
		this.state = state;
		// Makes the view visible again even if a caller hid it; nothing in this class hides it.
		setVisibility(VISIBLE);
		// The spinner shows only in the loading state; the other states show text alone.
		progressBar.setVisibility(state == LOADING ? VISIBLE : GONE);
		textView.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks in every state are ignored.
		if (onRetryListener == null) {
			return;
		}
		switch (state) {
		case EMPTY:
			onRetryListener.onEmptyRetry();
			break;
		case ERROR:
			onRetryListener.onErrorRetry(error);
			break;
		case LOADING_ERROR:
			onRetryListener.onLoadingErrorRetry();
			break;
		}
	}
}
