/*
 * Stand-in for Banner 1.4.x (not served by any registry here): only the members this app calls,
 * written from its callers.
 */
package com.youth.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * The plain page change: pages slide side by side, unchanged.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setTranslationX(0);
        page.setAlpha(1f);
    }
}
