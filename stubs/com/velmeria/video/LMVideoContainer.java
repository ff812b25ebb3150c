/*
 * Stand-in for the video SDK's container base (com.velmeria.video, a native vendor SDK that no
 * registry serves): only the members this app calls, written from its callers. LMVideoMgr keeps
 * every running capturer and displayer in one list and pauses and resumes them with the activity.
 */
package com.velmeria.video;

public abstract class LMVideoContainer {

    /**
     * Called by LMVideoMgr.pause on the main thread.
     */
    public abstract void pause();

    /**
     * Called by LMVideoMgr.resume on the main thread, first for the containers that are not drawn
     * on top, then for the others.
     */
    public abstract void resume();

    /**
     * No capturer or displayer of this SDK asks to be drawn above the others, so all of them are
     * resumed in the first pass.
     */
    public boolean getDisplayOnTop() {
        return false;
    }
}
