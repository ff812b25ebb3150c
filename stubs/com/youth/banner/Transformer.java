/*
 * Stand-in for Banner 1.4.x (not served by any registry here): only the members this app calls,
 * written from its callers.
 */
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DefaultTransformer;

/**
 * Page-change animations for {@link Banner#setBannerAnimation(Class)}.
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
