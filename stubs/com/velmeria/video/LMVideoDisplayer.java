/*
 * Stand-in for the video SDK's stream displayer (com.velmeria.video, a native vendor SDK that no
 * registry serves): only the members this app calls, written from its callers (LMVideoMgr). In the
 * SDK the native layer decodes the play stream and hands frames to the displayer; no such stream
 * reaches this stand-in, so it holds the view and renderer of its stream and draws nothing into
 * them but the black image it leaves when stopped.
 */
package com.velmeria.video;

import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.util.Arrays;

public class LMVideoDisplayer extends LMVideoContainer {

    private long mStreamSsrc;

    private boolean mDisplaying;
    private boolean mPaused;
    private GLSurfaceView mVideoView;
    private VideoRendererGui mRender;

    /**
     * The events callback and its handler carry the SDK's frame-size and image-capture events; no
     * frame reaches this stand-in, so it sends none of them.
     */
    public LMVideoDisplayer(long playStreamSsrc, LMVideoMgr.LMVideoEvents callback, Handler eventsHandler) {
        mStreamSsrc = playStreamSsrc;
    }

    public long getStreamSsrc() {
        return mStreamSsrc;
    }

    /**
     * Returns LMVideoMgr.kVideoErrorInvalidPara for a missing view or renderer,
     * kVideoErrorAlreadyStarted when already displaying, else kVideoErrorNone.
     */
    public int startDisplay(GLSurfaceView videoView, VideoRendererGui renderHandler) {
        if (videoView == null || renderHandler == null) {
            return LMVideoMgr.kVideoErrorInvalidPara;
        }
        if (mDisplaying) {
            return LMVideoMgr.kVideoErrorAlreadyStarted;
        }
        mVideoView = videoView;
        mRender = renderHandler;
        mPaused = false;
        mDisplaying = true;
        LMVLog.debug("LMVideoDisplayer started, ssrc = " + mStreamSsrc);
        return LMVideoMgr.kVideoErrorNone;
    }

    /**
     * Leaves a black 640x480 image in the view, then forgets the view and renderer.
     */
    public void stopDisplay() {
        if (!mDisplaying) {
            return;
        }
        mDisplaying = false;
        byte[] black = new byte[640 * 480 * 3 / 2];
        Arrays.fill(black, 640 * 480, black.length, (byte) 0x80);
        mRender.putYuvData(black, 640, 480);
        mVideoView.requestRender();
        mVideoView = null;
        mRender = null;
        LMVLog.debug("LMVideoDisplayer stopped, ssrc = " + mStreamSsrc);
    }

    /**
     * Moves the display to another view; ignored while not displaying or with a missing argument.
     */
    public void resetVideoView(GLSurfaceView videoView, VideoRendererGui renderHandler) {
        if (!mDisplaying || videoView == null || renderHandler == null) {
            LMVLog.warning("Reset display video view failed, invalid parameters or state!");
            return;
        }
        mVideoView = videoView;
        mRender = renderHandler;
        if (!mPaused) {
            mVideoView.requestRender();
        }
    }

    /**
     * The same view and renderer go on showing the new play stream.
     */
    public void resetDisplayVideoStreamSsrc(long playStreamSsrc) {
        mStreamSsrc = playStreamSsrc;
    }

    /**
     * The SDK answers with onDisplayingImageCaptured once the next decoded frame is shown. No
     * decoded frame reaches this stand-in, so the request goes unanswered.
     */
    public void requestDisplayingImageCapture() {
        LMVLog.debug("Displaying image capture requested, ssrc = " + mStreamSsrc + ", no decoded frame available");
    }

    @Override
    public void pause() {
        if (mDisplaying) {
            mPaused = true;
        }
    }

    @Override
    public void resume() {
        if (mDisplaying && mPaused) {
            mPaused = false;
            mVideoView.requestRender();
        }
    }
}
