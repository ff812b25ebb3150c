/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): only the members this app
 * calls, written from its callers. The real player decodes media on the device; this one plays
 * nothing and shows no picture.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Told when the full-screen lock button is tapped; lock is the new state.
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
