/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): only the members this app
 * calls, written from its callers. The real player decodes media on the device; this one plays
 * nothing and shows no picture.
 */
package com.shuyu.gsyvideoplayer.model;

/**
 * One option for the media decoder: its category, name and value.
 */
public class VideoOptionModel {

    private final int category;
    private final String name;
    private final long value;

    public VideoOptionModel(int category, String name, long value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
