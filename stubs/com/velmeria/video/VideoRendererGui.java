/*
 * Stand-in for the video SDK's GL renderer (com.velmeria.video, a native vendor SDK that no
 * registry serves): only the members this app calls, written from its callers. It becomes the
 * renderer of its GLSurfaceView; drawing clears the surface to black, since the SDK's YUV shader
 * pipeline is not part of this stand-in, and frames handed to putYuvData are not drawn.
 */
package com.velmeria.video;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRendererGui implements GLSurfaceView.Renderer {

    /**
     * Sets this renderer on the view (GLES 2, drawn only on requestRender).
     */
    public VideoRendererGui(GLSurfaceView view, Context context) {
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Receives an I420 frame of width x height (width * height * 3 / 2 bytes) before the caller
     * asks its view to render. This stand-in does not draw it.
     */
    public void putYuvData(byte[] data, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
