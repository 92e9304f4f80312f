package cn.bd.aide.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 替身：代替厂商基础库的 DragListview。在顶部下拉即请求刷新，允许加载时滚到末尾即请求加载更多，
 * 直到 stopRefresh、stopLoadMore 结束这两种状态。
 */
public class DragListview extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL_DISTANCE = 100;

	private DragListviewListener listener;

	private boolean pullRefreshEnable = true;

	private boolean pullLoadEnable = false;

	private boolean refreshing = false;

	private boolean loadingMore = false;

	private float downY;

	public DragListview(Context context) {
		this(context, null);
	}

	public DragListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setDragListviewListener(DragListviewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (pullRefreshEnable && !refreshing && listener != null && getFirstVisiblePosition() == 0
					&& ev.getRawY() - downY > PULL_DISTANCE) {
				refreshing = true;
				listener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (pullLoadEnable && !loadingMore && listener != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
