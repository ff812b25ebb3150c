/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): only the members this app
 * calls, written from its callers. The real player decodes media on the device; this one plays
 * nothing and shows no picture.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * A {@link VideoAllCallBack} that does nothing, to override in part.
 */
public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
