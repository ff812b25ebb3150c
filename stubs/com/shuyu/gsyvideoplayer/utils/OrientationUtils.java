/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): only the members this app
 * calls, written from its callers. The real player decodes media on the device; this one plays
 * nothing and shows no picture.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the activity between portrait and landscape for a player.
 */
public class OrientationUtils {

    private final Activity activity;
    private boolean isLand;
    private boolean enable = true;

    /**
     * @param gsyVideoPlayer the player shown in the activity
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        this.activity = activity;
    }

    /**
     * Whether the activity follows the device's rotation for the player.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The full-screen button: landscape from portrait, portrait from landscape.
     */
    public void resolveByClick() {
        isLand = !isLand;
        activity.setRequestedOrientation(isLand ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Back to portrait when in landscape.
     *
     * @return the time in milliseconds the turn takes, 0 when there was none
     */
    public int backToProtVideo() {
        if (!isLand) {
            return 0;
        }
        isLand = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 500;
    }

    /**
     * Stops following the device's rotation.
     */
    public void releaseListener() {
        enable = false;
    }
}
