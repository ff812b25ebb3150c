/*
 * Wraps a ListView in a SwipeRefreshLayout and adds a centred "正在加载..." footer that shows only
 * while a page is loading. A pull-down goes through the layout's refresh listener to notifyRefresh
 * and then to the OnPullRefreshListener. Scrolling goes through the list's own scroll listener,
 * which passes events on to any caller's listener and calls startLoadMore once the last row is
 * visible. The loadingMore flag is set in startLoadMore and cleared only by stopLoadMore, so only
 * one page request runs until the caller reports it finished.
 */
package cn.velmeria.doctorlibrary.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新、上拉加载更多的列表
 * <p>
 * A list that refreshes when pulled down and asks for the next page when scrolled to its end.
 * The listeners are told; they stop the indicators with {@link #stopPullRefresh()} and
 * {@link #stopLoadMore()} when their data is in.
 */
public class PullRefreshView extends SwipeRefreshLayout {

    /**
     * Created once in the constructor; the adapter, header, footer and empty-view setters below
     * all pass through to it.
     */
    private final ListView listView;
    private final TextView loadMoreFooter;
    private OnPullRefreshListener onPullRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * The caller's listener is kept here because this class takes the ListView's own scroll
     * listener for itself.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private boolean loadMoreEnable;
    /**
     * Guards against repeated requests, since onScroll keeps firing while the end of the list
     * stays visible.
     */
    private boolean loadingMore;

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(listView);

        loadMoreFooter = new TextView(context);
        loadMoreFooter.setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated; a density of 3 gives 36 px of padding on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        loadMoreFooter.setPadding(padding, padding, padding, padding);
        loadMoreFooter.setText("正在加载...");
        loadMoreFooter.setVisibility(View.GONE);
        // Added as not selectable, so tapping it does nothing. It also counts in
        // getFooterViewsCount, which startLoadMore relies on.
        listView.addFooterView(loadMoreFooter, null, false);

        // SwipeRefreshLayout keeps a single refresh listener, so a later setOnRefreshListener call
        // on this view would cut notifyRefresh out of the pull-down path.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // With rows 5 to 9 visible out of 10, 5 + 5 >= 10 triggers a load. The
                // visibleItemCount check skips calls made before any row is laid out.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    private void notifyRefresh() {
        if (onPullRefreshListener != null) {
            onPullRefreshListener.onPullDownRefresh(this);
        } else {
            // With no listener, nothing would ever stop the spinner, so it is stopped at once.
            setRefreshing(false);
        }
    }

    private void startLoadMore() {
        ListAdapter adapter = listView.getAdapter();
        // No load while disabled, while one is already running, or during a refresh. Once the
        // footer is added, getAdapter returns a wrapper whose count includes headers and footers,
        // so an empty data list with only the footer gives 1 <= 0 + 1 and returns.
        if (!loadMoreEnable || loadingMore || isRefreshing() || onLoadMoreListener == null
                || adapter == null || adapter.getCount() <= listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            return;
        }
        loadingMore = true;
        loadMoreFooter.setVisibility(View.VISIBLE);
        onLoadMoreListener.onLoadMore(this);
    }

    /**
     * 开始下拉刷新: shows the indicator; the caller sends its first request itself.
     */
    public void startPullRefresh() {
        setRefreshing(true);
    }

    /**
     * 停止下拉刷新
     */
    public void stopPullRefresh() {
        setRefreshing(false);
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        loadingMore = false;
        loadMoreFooter.setVisibility(View.GONE);
    }

    /**
     * @return whether a load of the next page is running
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * 设置是否可以加载更多
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        if (!loadMoreEnable) {
            // Disabling also hides the footer and clears loadingMore, so a running load stops
            // showing.
            stopLoadMore();
        }
    }

    /**
     * 设置是否可以下拉刷新
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        // Turns the pull gesture on or off only; loading more is governed separately by
        // loadMoreEnable.
        setEnabled(pullRefreshEnable);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.onPullRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void addFooterView(View view) {
        listView.addFooterView(view);
    }

    /**
     * The view shown instead of the list while the adapter is empty.
     */
    public void setEmptyView(View view) {
        listView.setEmptyView(view);
    }
}
