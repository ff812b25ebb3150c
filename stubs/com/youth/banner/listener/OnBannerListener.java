/*
 * Stand-in for Banner 1.4.x (not served by any registry here): only the members this app calls,
 * written from its callers.
 */
package com.youth.banner.listener;

/**
 * Told of a click on a banner page.
 */
public interface OnBannerListener {

    /**
     * @param position the index of the clicked image in the list given to the banner
     */
    void OnBannerClick(int position);
}
