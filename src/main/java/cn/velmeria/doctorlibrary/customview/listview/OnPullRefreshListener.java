package cn.velmeria.doctorlibrary.customview.listview;

/**
 * 下拉刷新监听
 */
public interface OnPullRefreshListener {
    /**
     * Called when the list is pulled down or {@link PullRefreshView#startPullRefresh()} is called.
     * The listener calls {@link PullRefreshView#stopPullRefresh()} when its data has arrived.
     *
     * @param pullRefreshView the list being refreshed
     */
    void onPullDownRefresh(PullRefreshView pullRefreshView);
}
