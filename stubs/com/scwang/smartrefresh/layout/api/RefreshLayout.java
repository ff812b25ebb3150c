/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here): only the members this
 * app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-to-refresh container as its refresh and load-more listeners see it.
 */
public interface RefreshLayout {

    /**
     * Ends the running refresh.
     */
    RefreshLayout finishRefresh();

    /**
     * Ends the running load-more.
     */
    RefreshLayout finishLoadMore();
}
