/*
 * Stand-in for FlycoTabLayout (not served by any registry here): only the members this app
 * calls, written from its callers.
 */
package com.flyco.tablayout.listener;

import androidx.annotation.DrawableRes;

/**
 * One tab: its title and its icons (0 for none).
 */
public interface CustomTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
