/*
 * Stand-in for FlycoTabLayout (not served by any registry here): only the members this app
 * calls, written from its callers.
 */
package com.flyco.tablayout.listener;

/**
 * Told when a tab is tapped: another tab (select) or the current one again (reselect).
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
