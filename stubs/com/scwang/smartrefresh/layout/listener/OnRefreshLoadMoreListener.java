/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry here): only the members this
 * app calls, written from its callers.
 */
package com.scwang.smartrefresh.layout.listener;

/**
 * Both callbacks of a refresh layout in one listener.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
