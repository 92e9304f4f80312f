package cn.bd.bigbox.common.view;

/**
 * One retry callback for each LoadingView error state; onErrorRetry receives the message that was
 * shown.
 */
public interface OnRetryListener {
	void onLoadingErrorRetry();

	void onErrorRetry(String info);

	void onEmptyRetry();
}
