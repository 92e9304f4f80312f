/*
 * Manages a list screen made of a LoadingView, which shows loading, empty or error states, and a
 * pull-to-refresh DragListview, and shows one of the two at a time. A caller builds it, puts its
 * root into a container with attachTo, and supplies either a plain AbsAdapter, shown at once, or a
 * paging LoadAdapter, whose results arrive through an ItemActionListener. Pull gestures and retry
 * taps lead to refreshAll or loadMoreAll, which forward to each helper that is set. After each
 * load the controller stops the matching pull indicator and picks the content, empty or error
 * state from the item count and network status.
 */
package cn.bd.bigbox.abs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.NetworkUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.listview.DragListview;
import cn.bd.aide.lib.view.listview.DragListviewListener;
import cn.bd.bigbox.R;
import cn.bd.bigbox.common.view.LoadingView;
import cn.bd.bigbox.common.view.OnRetryListener;

public class DragListviewController {
    protected View rootView;
    protected LoadingView loadingView;
    protected DragListview listView;
    protected LoadAdapter loadAdapter;
    protected AbsAdapter absAdapter;
    protected LoadHelper loadHelper;
    protected FooterHelper footerHelper;

    /**
     * Package-private switch: when it is false, an empty result shows the list instead of the
     * empty view.
     */
    boolean showEmptyView = true;
    protected boolean loading = false;

    protected Context context;

    public DragListviewController(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.draglistview_controller_layout, null);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        // Every retry option goes through finishRefresh, which returns to the loading state and
        // reloads from the first page.
        loadingView.setOnRetryListener(new OnRetryListener() {
            @Override
            public void onLoadingErrorRetry() {
                finishRefresh();
            }

            @Override
            public void onErrorRetry(String info) {
                finishRefresh();
            }

            @Override
            public void onEmptyRetry() {
                finishRefresh();
            }
        });
        listView = (DragListview) rootView.findViewById(R.id.list_view);
    }

    /**
     * Each helper is optional and skipped when null; the load adapter goes back to page 1 and the
     * footer helper is reset.
     */
    protected void refreshAll() {
        if (loadAdapter != null) {
            loadAdapter.refresh();
        }
        if (loadHelper != null) {
            loadHelper.refresh();
        }
        if (footerHelper != null) {
            footerHelper.reset();
        }
    }

    public void attachTo(ViewGroup container, boolean autoRefresh) {
        if (container == null || rootView == null) return;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // This empties the whole previous parent, not only rootView, before the root moves to the
        // new container.
        if (parent != null) parent.removeAllViews();
        container.addView(rootView, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With autoRefresh the loading view is shown and the first page is requested at once.
        if (autoRefresh) {
            finishRefresh();
        }
    }

    public void setAdapter(AbsAdapter absAdapter) {
        this.absAdapter = absAdapter;
        listView.setAdapter(absAdapter);
        // A plain adapter has no paging, so pull-to-load-more is turned off.
        listView.setPullLoadEnable(false);

        // Example: an adapter with 0 items while showEmptyView is true shows the empty view; every
        // other case shows the list.
        if (absAdapter.items.size() == 0 && showEmptyView) {
            showEmpty();
        } else {
            showContent();
        }
    }

    public void setLoadAdapter(LoadAdapter loadAdapter, final OnPageLoadedListener listener) {
        this.loadAdapter = loadAdapter;
        listView.setAdapter(loadAdapter);

        // Pulling down reloads every source from the start, and pulling up asks each one for its
        // next page.
        listView.setDragListviewListener(new DragListviewListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }

            @Override
            public void onLoadMore() {
                loadMoreAll();
            }
        });

        loadAdapter.setListener(new ItemActionListener() {
            @Override
            public void onNoMoreData(ListItem item) {
                // The adapter reports that there are no further pages, so pull-up is disabled
                // until a later load reports more.
                listView.setPullLoadEnable(false);
            }

            @Override
            public void onLoadFailed(ListItem item, String message) {
                // Without any loaded data the failure replaces the list; otherwise it is only toasted
                if (DragListviewController.this.loadAdapter.items.size() == 0) {
                    // Example with no items loaded: offline shows the loading error; online with
                    // an empty message and showEmptyView shows the empty view; otherwise the
                    // message is shown as an error.
                    if (!NetworkUtils.isNetworkAvailable(context)) showLoadingError();
                    else if (TextUtils.isEmpty(message) && showEmptyView) showEmpty();
                    else showError(message);
                } else {
                    ToastUtils.show(context, message);
                }
            }

            @Override
            public void onHasMoreData(ListItem item) {
                // More pages exist, so pull-up loading is enabled again.
                listView.setPullLoadEnable(true);
            }

            @Override
            public void onLoadFinished(ListItem item) {
                // Only the indicator matching the finished request is stopped; any other item
                // value leaves both running.
                switch (item) {
                    case onRefresh:
                        listView.stopRefresh();
                        break;
                    case onLoadMore:
                        listView.stopLoadMore();
                        break;
                }

                // With zero items and showEmptyView, offline counts as a loading error and online
                // as empty. Otherwise the optional page listener gets the current page number and
                // the list is shown.
                if (DragListviewController.this.loadAdapter.items.size() == 0 && showEmptyView) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        showLoadingError();
                    } else {
                        showEmpty();
                    }
                } else {
                    if (listener != null)
                        listener.onPageLoaded(DragListviewController.this.loadAdapter.getPage());
                    showContent();
                }
            }
        });
    }

    protected void showError(String error) {
        loadingView.showError(error);
        // Every non-content state hides the list so only the LoadingView is seen.
        listView.setVisibility(View.GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    protected void loadMoreAll() {
        if (loadAdapter != null) loadAdapter.loadMore();
        if (loadHelper != null) loadHelper.loadMore();
    }

    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    /**
     * The list is hidden behind the loading view while the first page is reloaded.
     */
    public void finishRefresh() {
        loadingView.showLoading();
        listView.setVisibility(View.GONE);
        refreshAll();
    }

    public void showEmpty() {
        loadingView.showEmpty();
        listView.setVisibility(View.GONE);
    }

    public void showContent() {
        // Only this state hides the LoadingView itself; the others call into it and hide the list.
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    protected void showLoadingError() {
        loadingView.showLoadingError();
        listView.setVisibility(View.GONE);
    }
}
