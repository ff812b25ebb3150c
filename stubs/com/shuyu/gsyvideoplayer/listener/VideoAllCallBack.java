/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): only the members this app
 * calls, written from its callers. The real player decodes media on the device; this one plays
 * nothing and shows no picture.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Told of the player's events; objects are the video title and the player.
 */
public interface VideoAllCallBack {

    /** Loading of the video starts. */
    void onStartPrepared(String url, Object... objects);

    /** The video is loaded and plays. */
    void onPrepared(String url, Object... objects);

    /** The video played to its end. */
    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
