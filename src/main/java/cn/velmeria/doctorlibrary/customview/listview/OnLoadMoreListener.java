package cn.velmeria.doctorlibrary.customview.listview;

/**
 * 加载更多监听
 */
public interface OnLoadMoreListener {
    /**
     * Called when the list is scrolled to its end while loading more is enabled. The listener
     * calls {@link PullRefreshView#stopLoadMore()} when its page has arrived.
     *
     * @param pullRefreshView the list that asks for more
     */
    void onLoadMore(PullRefreshView pullRefreshView);
}
