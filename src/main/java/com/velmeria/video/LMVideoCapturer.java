/*
 * Opens an Android camera, turns each NV21 preview frame into a cropped and rotated I420 frame,
 * sends it on through VideoPortJni.SendI420Frame and hands a copy to a GL view for local display.
 * startCapture checks its arguments, sets the output size for the UI orientation, opens the
 * camera, allocates buffers and adds a 1x1 SurfaceView. The camera preview itself starts only when
 * that surface's surfaceCreated callback runs on the main thread. CameraPreviewCallback throttles
 * frames to mCaptureFps, converts them and queues display copies in mPreviewFrames; PreviewThread
 * draws those copies and recycles them through mFreeFrames. mViewAndRenderLock guards the view and
 * renderer so resetVideoView and stopCapture can swap or clear them while frames are drawn, and
 * pause/resume, restartVideoCapture and toggleCamera close the camera and reopen it with the
 * stored crop size and facing.
 */
package com.velmeria.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 视频编码处理类：实现Camera数据的获得和编码
 */
public class LMVideoCapturer extends LMVideoContainer implements SurfaceHolder.Callback {

    private Context mCtx;
    /**
     * Used to run internalStopCapture and internalStartCapture on the main thread when surface
     * callbacks arrive on another thread.
     */
    private Handler mMainLooperHandler;

    private LMVideoMgr.LMVideoEvents mVideoEventCallback;
    /**
     * Thread on which onCapturePlaybackVideoSizeReset is delivered; if it or the callback is null,
     * no size event is sent at all.
     */
    private Handler mEventsHandler;

    // 状态
    private boolean mVideoCapturing;
    /**
     * Target frames per second, used both to choose the camera fps range (times 1000) and to drop
     * preview frames in onPreviewFrame; startCapture keeps it within 15..30 and uses 24 otherwise.
     */
    private int mCaptureFps;

    // Camera设置
    private int mCaptureCroppedWidth, mCaptureCroppedHeight;
    /**
     * Preview size is what the camera delivers; video-out size is the crop size after rotation, so
     * portrait orientations swap it, e.g. a 640x480 crop gives a 480x640 output.
     */
    private int mPreviewWidth, mPreviewHeight, mVideoOutWidth, mVideoOutHeight;
    /**
     * Fps range in the camera's units of frames per 1000 seconds, e.g. {15000, 30000}; after each
     * open it is overwritten with the range the parameters actually hold.
     */
    private int[] mFpsRange;

    // Camera参数
    private Camera mCamera;
    /**
     * True between a started preview and internalStopCapture; both methods check it, so neither
     * takes effect twice in a row.
     */
    private boolean mCameraPreviewing;
    /**
     * Facing of the camera that actually opened, which can differ from the one requested after a
     * fallback; it selects the rotation and the flipped display copy, and resume, restart and
     * toggle reuse it.
     */
    private boolean mCameraFacingFront;

    // Camera预览数据缓存
    private byte[] mPreviewFrameBuf1, mPreviewFrameBuf2, mPreviewFrameBuf3, mPreviewFrameBuf4;

    // 预览统计数据
    private int mSendingFrameNum;
    /**
     * Time of the first frame counted into mSendingFrameNum; every later frame timestamp is
     * measured from it.
     */
    private long mSendingFrameStartTime;
    /**
     * Zero means no frame has arrived since start or resume; the first frame sets it and is never
     * dropped by the rate control.
     */
    private long mFirstGetPreviewFrameTime;

    // 旋转视频帧数据缓存
    private byte[] mI420;
    /**
     * A 640x480 I420 image filled with black in startCapture and drawn once by stopCapture, so the
     * view does not keep showing the last camera frame.
     */
    private byte[] mBlackImage;

    // UI Orientation
    private LMVideoMgr.UIOrientationType mUIOrientation;

    // 控制视频编码/发送
    private boolean mSuspendVideoSendOut;

    // 预览View调用对象
    private GLSurfaceView mVideoView;
    private VideoRendererGui mRender;
    private PreviewThread mPreviewThread;
    /**
     * Loop flag of PreviewThread; stopPreviewThread clears it before joining the thread.
     */
    private boolean mPreviewThreadRun;
    /**
     * Frames ready for display, filled by the camera callback and taken oldest first by
     * PreviewThread; the list object itself serves as its lock.
     */
    private ArrayList<LMVideoFrame> mPreviewFrames;
    /**
     * Pool of frames that PreviewThread has already drawn, kept for reuse so a steady stream of
     * same-sized frames does not allocate a new buffer each time.
     */
    private ArrayList<LMVideoFrame> mFreeFrames;
    /**
     * Guards mVideoView and mRender together, so a frame is never drawn with one view and a
     * different renderer, or after both have been cleared.
     */
    private Object mViewAndRenderLock;

    // SurfaceView
    private SurfaceView mSurfaceView;
    /**
     * Parent passed to startCapture; pause and stopCapture remove the SurfaceView from it, and
     * resume adds a new one.
     */
    private ViewGroup mSurfaceViewContainer;

    /**
     * @param context               上下文
     * @param callback              回调
     * @param contextThreadHandler  上下文线程的Handler
     */
    public LMVideoCapturer(Context context, LMVideoMgr.LMVideoEvents callback, Handler contextThreadHandler) {
        mVideoCapturing = false;

        mCaptureFps = 15;
        mPreviewWidth = 0;
        mPreviewHeight = 0;
        mFpsRange = new int[2];

        mCamera = null;
        mCameraPreviewing = false;
        mCameraFacingFront = false;

        mPreviewFrameBuf1 = null;
        mPreviewFrameBuf2 = null;
        mPreviewFrameBuf3 = null;
        mPreviewFrameBuf4 = null;

        mSendingFrameNum = 0;
        mSendingFrameStartTime = 0;
        mFirstGetPreviewFrameTime = 0;

        mI420 = null;
        mBlackImage = null;

        mViewAndRenderLock = new Object();
        mVideoView = null;
        mRender = null;
        mSurfaceView = null;
        mPreviewFrames = null;
        mFreeFrames = null;
        mUIOrientation = LMVideoMgr.UIOrientationType.kUIOrientationPortrait;
        mSuspendVideoSendOut = false;
        mPreviewThreadRun = false;
        mSurfaceViewContainer = null;

        mCtx = context;
        // Camera preview control has to run on the main thread, and this handler is how surface
        // callbacks that arrive on other threads get there.
        mMainLooperHandler = new Handler(android.os.Looper.getMainLooper());
        mVideoEventCallback = callback;
        mEventsHandler = contextThreadHandler;
    }

    // 查找后置Camera
    private static int FindBackCamera() {
        // Returns the index of the first camera that reports back facing, or -1 if there is none
        // or if any getCameraInfo call throws, which ends the search at once.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0, cameraCount = Camera.getNumberOfCameras(); i < cameraCount; i++) {
            try {
                Camera.getCameraInfo(i, info);
            } catch (Exception e) {
                LMVLog.error("getCameraInfo failed on index " + i + e.toString());
                return -1;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    // 查找前置Camera
    private static int FindFrontCamera() {
        // Same scan as FindBackCamera but for a front facing camera: the first match wins, and the
        // result is -1 when there is none or on the first failure.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0, cameraCount = Camera.getNumberOfCameras(); i < cameraCount; i++) {
            try {
                Camera.getCameraInfo(i, info);
            } catch (Exception e) {
                LMVLog.error("getCameraInfo failed on index " + i + e.toString());
                return -1;
            }
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    // 获得可用的Camera类型
    public static LMVideoMgr.CameraAvailableTypes enumAvailableCameraTypes() {
        // Maps the two searches onto the four availability values; a failing getCameraInfo counts
        // as no camera of that facing.
        boolean hasBackCamera, hasFrontCamera;

        if (FindBackCamera() >= 0) {
            hasBackCamera = true;
        } else {
            hasBackCamera = false;
        }

        if (FindFrontCamera() >= 0) {
            hasFrontCamera = true;
        } else {
            hasFrontCamera = false;
        }

        if (hasBackCamera && hasFrontCamera) {
            return LMVideoMgr.CameraAvailableTypes.kCameraBackAndFront;
        } else if (hasBackCamera) {
            return LMVideoMgr.CameraAvailableTypes.kCameraBack;
        } else if (hasFrontCamera) {
            return LMVideoMgr.CameraAvailableTypes.kCameraFront;
        } else {    // no camera available
            return LMVideoMgr.CameraAvailableTypes.kCameraNone;
        }
    }

    // 获得当前UI方向
    private LMVideoMgr.UIOrientationType getUIOrientation() {
        // These values match Display.getRotation results, so rotation 1 (device turned 90 degrees)
        // is taken as landscape; an unknown value or a null display leaves the result at portrait.
        final int DISPLAY_ROTATION_0 = 0;   // 竖屏
        final int DISPLAY_ROTATION_90 = 1;  // 横屏
        final int DISPLAY_ROTATION_180 = 2; // 反竖屏
        final int DISPLAY_ROTATION_270 = 3; // 反横屏

        LMVideoMgr.UIOrientationType ret = LMVideoMgr.UIOrientationType.kUIOrientationPortrait;
        WindowManager w = (WindowManager) mCtx.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();

        if (d != null) {
            int rotation = d.getRotation();

            switch (rotation) {
                case DISPLAY_ROTATION_0:
                    LMVLog.debug("Display rotation: ROTATION_0");
                    break;
                case DISPLAY_ROTATION_90:
                    ret = LMVideoMgr.UIOrientationType.kUIOrientationLandscape;
                    LMVLog.debug("Display rotation: ROTATION_90");
                    break;
                case DISPLAY_ROTATION_180:
                    ret = LMVideoMgr.UIOrientationType.kUIOrientationReversePortrait;
                    LMVLog.debug("Display rotation: ROTATION_180");
                    break;
                case DISPLAY_ROTATION_270:
                    ret = LMVideoMgr.UIOrientationType.kUIOrientationReverseLandscape;
                    LMVLog.debug("Display rotation: ROTATION_270");
                    break;
                default:
                    LMVLog.debug("Display rotation: UNKNOWN");
                    break;
            }
        }
        return ret;
    }

    // 启动Camera预览
    private void internalStartCapture()
    {
        // Runs only when a camera is open and not yet previewing, so a repeated surfaceCreated
        // does not start a second preview.
        if (mCamera != null && !mCameraPreviewing) {

            try {
                LMVLog.debug("setPreviewDisplay holder: " + mSurfaceView.getHolder());
                // Binds the preview to the hidden 1x1 SurfaceView; if this fails the error is only
                // printed and starting the preview is still tried.
                mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Four NV21 buffers of width*height*3/2 bytes each are queued so the camera can fill
            // one while another is being converted; each one must be handed back with
            // addCallbackBuffer, or the camera drops frames once all four are out.
            mCamera.addCallbackBuffer(mPreviewFrameBuf1);
            mCamera.addCallbackBuffer(mPreviewFrameBuf2);
            mCamera.addCallbackBuffer(mPreviewFrameBuf3);
            mCamera.addCallbackBuffer(mPreviewFrameBuf4);
            mCamera.setPreviewCallbackWithBuffer(new CameraPreviewCallback());

            // The size event and the display thread come before startPreview, so the view knows
            // the output size and the queue already has a consumer when the first frame arrives.
            notifyPlaybackVideoSize();
            startPreviewThread();
            try {
                LMVLog.debug("Starting preview...");
                mCamera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
                LMVLog.error(e.toString());
                // Marking the preview as running lets internalStopCapture pass its check, join the
                // preview thread started above and then clear the flag again.
                mCameraPreviewing = true;
                internalStopCapture();
                return;
            }
            mCameraPreviewing = true;
        }
    }

    // 停止Camera预览
    private void internalStopCapture()
    {
        if (mCamera != null && mCameraPreviewing) {
            // Detaching the callback before stopPreview keeps later frames away from
            // onPreviewFrame; the display thread is stopped only after the camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            stopPreviewThread();
            mCameraPreviewing = false;
        }
    }

    // notifyPlaybackVideoSize
    private void notifyPlaybackVideoSize()
    {
        // The size reset is delivered later on mEventsHandler; the runnable reads mVideoView and
        // the output size when it runs, not when it is posted.
        if (mVideoEventCallback != null && mEventsHandler != null) {
            // we must post it to the thread that supply context for the thread.
            mEventsHandler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoEventCallback.onCapturePlaybackVideoSizeReset(mVideoView, mVideoOutWidth, mVideoOutHeight);
                }
            });
        }
    }

    // 打开Camera并获得Camera参数
    private boolean openCameraAndGetSettings(int width, int height, boolean needFrontCamera) {

        // Tries the requested facing first and falls back to the other one; mCameraFacingFront
        // records which camera opened, e.g. a front request on a back-only device opens the back
        // camera and leaves the flag false.
        if (needFrontCamera) { // use front camera

            int frontCameraId = FindFrontCamera();
            if (frontCameraId < 0) {
                // now use back camera
                int backCameraId = FindBackCamera();
                if (backCameraId < 0) {
                    return false;
                }
                long openStartTime = System.currentTimeMillis();
                try {
                    mCamera = Camera.open(backCameraId);
                } catch (RuntimeException e) {
                    LMVLog.error("Back camera open failed!");
                    mCamera = null;
                    return false;
                }
                mCameraFacingFront = false;
                LMVLog.debug("Back camera(" + backCameraId + ") opened!"
                                + "Cost " + (System.currentTimeMillis() - openStartTime) + " ms"
                );
            } else {
                long openStartTime = System.currentTimeMillis();
                try {
                    mCamera = Camera.open(frontCameraId);
                } catch (RuntimeException e) {
                    LMVLog.error("Front camera open failed!");
                    mCamera = null;
                    return false;
                }
                mCameraFacingFront = true;
                LMVLog.debug("Front camera(" + frontCameraId + ") opened!"
                                + "Cost " + (System.currentTimeMillis() - openStartTime) + " ms"
                );
            }

        } else { // use back camera

            int backCameraId = FindBackCamera();
            if (backCameraId < 0) {
                // now use front camera
                int frontCameraId = FindFrontCamera();
                if (frontCameraId < 0) {
                    return false;
                }
                long openStartTime = System.currentTimeMillis();
                try {
                    mCamera = Camera.open(frontCameraId);
                } catch (RuntimeException e) {
                    LMVLog.error("Front camera open failed!");
                    mCamera = null;
                    return false;
                }
                mCameraFacingFront = true;
                LMVLog.debug("Front camera(" + frontCameraId + ") opened!"
                                + "Cost " + (System.currentTimeMillis() - openStartTime) + " ms"
                );
            } else {
                long openStartTime = System.currentTimeMillis();
                try {
                    mCamera = Camera.open(backCameraId);
                } catch (RuntimeException e) {
                    LMVLog.error("Back camera open failed!");
                    mCamera = null;
                    return false;
                }
                mCameraFacingFront = false;
                LMVLog.debug("Back camera(" + backCameraId + ") opened!"
                                + "Cost " + (System.currentTimeMillis() - openStartTime) + " ms"
                );
            }

        }

        // choose the size not smaller than the desired one whose area is closest to it
        int pixelCountInterval = Integer.MAX_VALUE;
        Camera.Size fittestPreviewSize = null;
        // Picks the supported size, at least as wide and as tall as the request, whose pixel count
        // is nearest to it. For 640x480 (307200 pixels) with 352x288, 640x480 and 1280x720
        // offered, 352x288 is too small and 640x480 (delta 0) beats 1280x720 (delta 614400).
        int desiredPixels = width * height;
        Camera.Parameters parameters;
        try {
            parameters = mCamera.getParameters();
        } catch (RuntimeException e) {
            LMVLog.error("Camera getParameters failed!");
            mCamera.release();
            mCamera = null;
            return false;
        }
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size size = supportedPreviewSizes.get(i);
            LMVLog.debug("Supported previewSize width = "+ size.width+" height = "+ size.height);
            int pixels = size.width * size.height;
            int delta = pixels > desiredPixels? pixels - desiredPixels : desiredPixels - pixels;
            if (delta < pixelCountInterval && size.width >= width && size.height >= height) {
                fittestPreviewSize = size;
                pixelCountInterval = delta;
            }
        }
        // With no size large enough the crop cannot fit, so the camera is released and opening
        // fails.
        if (null == fittestPreviewSize) {
            mCamera.release();
            mCamera = null;
            return false;
        } else {
            LMVLog.debug("Chosen preview size: width = " + fittestPreviewSize.width + ", height = " + fittestPreviewSize.height);
        }

        // alloc needed buffer
        mPreviewWidth = fittestPreviewSize.width;
        mPreviewHeight = fittestPreviewSize.height;
        try {
            if (null != mPreviewFrameBuf1) {
                mPreviewFrameBuf1 = null;
            }
            // NV21 uses 12 bits per pixel, so one 640x480 buffer is 640*480*3/2 = 460800 bytes.
            mPreviewFrameBuf1 = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
            if (null != mPreviewFrameBuf2) {
                mPreviewFrameBuf2 = null;
            }
            mPreviewFrameBuf2 = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
            if (null != mPreviewFrameBuf3) {
                mPreviewFrameBuf3 = null;
            }
            mPreviewFrameBuf3 = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
            if (null != mPreviewFrameBuf4) {
                mPreviewFrameBuf4 = null;
            }
            mPreviewFrameBuf4 = new byte[mPreviewWidth * mPreviewHeight * 3 / 2];
        } catch (Error e) { // Out of memory
            LMVLog.error("Preview buffers malloc failed!");
            // An allocation Error drops all four buffers and releases the camera, so a later open
            // starts from nothing.
            if (null != mPreviewFrameBuf1) {
                mPreviewFrameBuf1 = null;
            }
            if (null != mPreviewFrameBuf2) {
                mPreviewFrameBuf2 = null;
            }
            if (null != mPreviewFrameBuf3) {
                mPreviewFrameBuf3 = null;
            }
            if (null != mPreviewFrameBuf4) {
                mPreviewFrameBuf4 = null;
            }
            mCamera.release();
            mCamera = null;
            return false;
        }
        // The preview size set here must match the buffers above, because onPreviewFrame reads
        // each frame using mPreviewWidth and mPreviewHeight.
        parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);

        // we assume YUV image formats are supported
        parameters.setPreviewFormat(ImageFormat.NV21);

        // set preview fps
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        // Chooses the range with the lowest minimum that is still at or above the target; if no
        // range qualifies, the first range listed stays selected.
        if (supportedPreviewFpsRanges.size() > 0) {
            int desiredFps = mCaptureFps * 1000;
            LMVLog.debug("supportedPreviewFpsRanges num = " + supportedPreviewFpsRanges.size());
            int[] selectedFps = supportedPreviewFpsRanges.get(0);
            boolean firstFlag = false;
            for (int i = 0; i < supportedPreviewFpsRanges.size(); i++) {
                int[] fps = supportedPreviewFpsRanges.get(i);
                LMVLog.debug("Supported fps range: " + fps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + " to " + fps[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                // Example at 15 fps (15000): of [7000,30000], [15000,15000], [15000,30000] and
                // [30000,30000], the first to qualify is [15000,15000], and no later range has a
                // smaller minimum, so it is kept.
                if (fps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] >= desiredFps) {
                    if (!firstFlag) {
                        selectedFps = fps;
                        firstFlag = true;
                        continue;
                    }
                    if (fps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] < selectedFps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]) {
                        selectedFps = fps;
                    }
                }
            }
            LMVLog.debug("chosen fps:  " + selectedFps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + " to " + selectedFps[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            mFpsRange[0] = selectedFps[0];
            mFpsRange[1] = selectedFps[1];
                        
            // For this manufacturer string the chosen range is only logged and not applied, so the
            // camera keeps its default range.
            if (Build.MANUFACTURER.toLowerCase().equals("letv")) {
            	LMVLog.debug("LeTV phone detected, don't set fps for brighter image!");
                LMVLog.debug("MODEL: " + Build.MODEL);
            } else {
                parameters.setPreviewFpsRange(mFpsRange[0], mFpsRange[1]);
            }
        } else {
            LMVLog.warning("No supported preview fps range available, don't select the most suitable one!");
        }
        // Overwrites mFpsRange with the range the parameters now hold, which is the default range
        // wherever none was set above.
        parameters.getPreviewFpsRange(mFpsRange);   // store the current fps value
        LMVLog.debug("Current fps:" + mFpsRange[0] + "to " + mFpsRange[1]);

        // set focus mode
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only if the camera lists it; otherwise the focus mode is
        // left unchanged.
        for (int i = 0; i < focusModes.size(); i++) {
            if (focusModes.get(i).equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

                LMVLog.debug("Camera focusmode set to: " + parameters.getFocusMode());
                break;
            }
        }

        LMVLog.debug("Camera parameters: " + parameters.flatten());
        try {
            // Rejected parameters undo the whole open: the buffers are dropped and the camera is
            // released and set to null, so a false result always means no open camera.
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            if (null != mPreviewFrameBuf1) {
                mPreviewFrameBuf1 = null;
            }
            if (null != mPreviewFrameBuf2) {
                mPreviewFrameBuf2 = null;
            }
            if (null != mPreviewFrameBuf3) {
                mPreviewFrameBuf3 = null;
            }
            if (null != mPreviewFrameBuf4) {
                mPreviewFrameBuf4 = null;
            }
            mCamera.release();
            mCamera = null;
            return false;
        }

        return true;
    }

    // 释放Camera
    private void releaseCamera() {
        // Clearing mCamera makes internalStartCapture and internalStopCapture do nothing until the
        // next open.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
    
    // 设置屏幕方向以及视频输出大小
    private void setOrientationAndVideoOutSize(LMVideoMgr.UIOrientationType type)
    {
        // get current orientation
        if (type == LMVideoMgr.UIOrientationType.kUIOrientationUnknown) {
            // kUIOrientationUnknown means the current display rotation is read instead.
            type = getUIOrientation();
        }
        mUIOrientation = type;
        
        // Portrait orientations swap the cropped width and height
        switch (mUIOrientation)
        {
            // Portrait and reverse portrait rotate the frame by 90 or 270 degrees, so the output
            // is the crop size with width and height swapped; the two landscape cases keep the
            // crop size as it is.
            case kUIOrientationPortrait: // Front: 270; Back: 90
                mVideoOutWidth = mCaptureCroppedHeight;
                mVideoOutHeight = mCaptureCroppedWidth;
                break;
            case kUIOrientationReversePortrait: // Front: 90; Back: 270
                mVideoOutWidth = mCaptureCroppedHeight;
                mVideoOutHeight = mCaptureCroppedWidth;
                break;
            case kUIOrientationLandscape: // 0
                mVideoOutWidth = mCaptureCroppedWidth;
                mVideoOutHeight = mCaptureCroppedHeight;
                break;
            case kUIOrientationReverseLandscape: // 180
                mVideoOutWidth = mCaptureCroppedWidth;
                mVideoOutHeight = mCaptureCroppedHeight;
                break;
            default:
                mVideoOutWidth = mCaptureCroppedHeight;
                mVideoOutHeight = mCaptureCroppedWidth;
                break;
        }
    }

    // 开启预览线程
    private void startPreviewThread() {
        // A new thread is created for each preview start, since a Thread that has finished cannot
        // be started again.
        mPreviewThreadRun = true;
        mPreviewThread = new PreviewThread();
        mPreviewThread.start();
    }

    // 关闭预览线程
    private void stopPreviewThread() {
        // Clearing the flag ends the thread's loop after at most one 10 ms sleep or one render;
        // join waits until it has exited before the caller goes on.
        mPreviewThreadRun = false;
        try {
            mPreviewThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mPreviewThread = null;
    }

    // 恢复
    @Override
    public void resume() {
        // Acts only while capturing and reopens the camera with the crop size and facing that were
        // in use before pause.
        if (mVideoCapturing) {
            boolean ret = openCameraAndGetSettings(mCaptureCroppedWidth, mCaptureCroppedHeight, mCameraFacingFront);
            if (ret) {

                // reset frame number and begin time
                mFirstGetPreviewFrameTime = 0;
                mSendingFrameNum = 0;

                // create a surfaceview for preview
                mSurfaceView = new SurfaceView(mCtx);
                mSurfaceView.getHolder().addCallback(this);
                // The same hidden surface as in startCapture; once it is created, surfaceCreated
                // starts the preview again.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);  // dummy parameter
                mSurfaceView.setZOrderMediaOverlay(true);
                mSurfaceViewContainer.addView(mSurfaceView, params);
            }
        }
    }

    // 挂起
    @Override
    public void pause() {
        if (mVideoCapturing) {
            // Stops the preview and frees the camera; mVideoCapturing stays true, which tells
            // resume to reopen it.
            internalStopCapture();
            releaseCamera();

            // remove video preview surfaceview
            mSurfaceViewContainer.removeView(mSurfaceView);
        }
    }    
    
    /**
     * 启动视频采集
     *
     * @param renderHandler       渲染器
     * @param width               宽度
     * @param height              高度
     * @param fps                 帧率
     * @param orientation         初始屏幕方向
     * @return            int     定义如下:
     *                            0  正常
     *                            2  已经打开
     *                            3  Camera打开失败
     *                            6  缓存错误
     *                            9  参数错误
     */
    public int startCapture(GLSurfaceView videoView, VideoRendererGui renderHandler, ViewGroup viewContainer,
            boolean needFrontCamera, int width, int height, int initialBitrateKbps, int fps, LMVideoMgr.UIOrientationType orientation)
    {
        // Return codes: 9 for a bad argument, 2 when already capturing, 3 when the camera fails to
        // open, 6 when a buffer cannot be allocated and 0 when started. The checks run in that
        // order, so a bad argument returns 9 even while capturing.
        if (videoView == null || renderHandler == null || viewContainer == null
                || width <= 0 || height <= 0 || initialBitrateKbps <= 0 || fps <= 0) {

            return 9;
        }

        if (mVideoCapturing) {
            return 2;
        }

        // Crop size and orientation must be set before the camera opens, because the preview size
        // is chosen to hold the crop.
        mCaptureCroppedWidth = width;
        mCaptureCroppedHeight = height;
        setOrientationAndVideoOutSize(orientation);

        // A rate outside 15..30 is replaced by 24, e.g. a request for 60 fps captures at 24.
        if (fps >= 15 && fps <= 30) {
            mCaptureFps = fps;
        } else {
            mCaptureFps = 24;
        }

        // open camera and get settings
        boolean ret = openCameraAndGetSettings(mCaptureCroppedWidth, mCaptureCroppedHeight, needFrontCamera);
        if (!ret) {
            return 3;
        }

        // alloc needed buffers
        try {
            // Holds one cropped and rotated I420 frame at 12 bits per pixel, e.g. 460800 bytes for
            // 640x480; the same buffer is reused for every frame.
            mI420 = new byte[mCaptureCroppedWidth * mCaptureCroppedHeight * 3 / 2];
        } catch (Error e) { // Out of memory
            LMVLog.error("Encoding buffers malloc failed!");
            releaseCamera();
            return 6;
        }
        try {
            mBlackImage = new byte[640 * 480 * 3 / 2];
        } catch (Error e) { // Out of memory
            LMVLog.error("Playback black image buffers malloc failed!");
            mI420 = null;
            releaseCamera();
            return 6;
        }
        // A Y plane of 0 with both chroma planes at the neutral 0x80 gives black: Y fills the
        // first 307200 bytes, and U and V fill 76800 bytes each after it.
        Arrays.fill(mBlackImage, 0, 640 * 480, (byte)0);  // Y => 0x00
        Arrays.fill(mBlackImage, 640 * 480, 640 * 480 + 640 * 480 / 4, (byte)0x80);  // U => 0x80
        Arrays.fill(mBlackImage, 640 * 480 + 640 * 480 / 4, 640 * 480 + 640 * 480 / 4 * 2, (byte)0x80);  // V => 0x80

        // Set before the SurfaceView exists, so the preview thread, which starts from
        // surfaceCreated, already finds a renderer.
        synchronized (mViewAndRenderLock) {
            mVideoView = videoView;
            mRender = renderHandler;
        }
        // Each session gets new queues; stopCapture sets them back to null.
        mPreviewFrames = new ArrayList<LMVideoFrame>();
        mFreeFrames = new ArrayList<LMVideoFrame>();
        mSuspendVideoSendOut = false;
        mFirstGetPreviewFrameTime = 0;
        mSendingFrameNum = 0;

        // create a surfaceview for preview
        mSurfaceViewContainer = viewContainer;
        // Attaching this 1x1 surface later fires surfaceCreated on the main thread, and that
        // callback is what actually starts the camera preview.
        mSurfaceView = new SurfaceView(mCtx);
        mSurfaceView.getHolder().addCallback(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(1, 1);  // dummy parameter
        mSurfaceView.setZOrderMediaOverlay(true);
        mSurfaceViewContainer.addView(mSurfaceView, params);
        
        // Set only after every step that can fail, so a failed start leaves the capturer idle and
        // able to start again.
        mVideoCapturing = true;

        LMVLog.debug("LMVideoCapturer started!" + "Renderer: " + mRender);

        return 0;
    }
    
    /**
     * 更新VideoView实例
     * 
     * @param videoView      mVideoView
     * @param renderHandler  VideoRendererGui
     */
    public boolean resetVideoView(GLSurfaceView videoView, VideoRendererGui renderHandler)
    {
        // Valid only while capturing; the swap happens under the lock, so the preview thread moves
        // to the new view with its next frame.
        if (!mVideoCapturing || videoView == null || renderHandler == null) {
            LMVLog.warning("Reset video capture video view failed, invalid parameters or state!");
            return false;
        }
        
        synchronized (mViewAndRenderLock) {
            mVideoView = videoView;
            mRender = renderHandler;
        }
        // A new view gets the output size now only if the preview is already running; otherwise
        // internalStartCapture sends it.
        if (mCameraPreviewing) {
            notifyPlaybackVideoSize();
        }
        return true;
    }

    // 停止采集
    public void stopCapture() {
        if (mVideoCapturing) {

            // Cleared first, so pause, resume, restart and toggle do nothing during and after this
            // teardown.
            mVideoCapturing = false;
            internalStopCapture();
            releaseCamera();
            synchronized (mViewAndRenderLock) {
                // Shows the black frame in place of the last camera image before the renderer is
                // dropped.
                mRender.putYuvData(mBlackImage, 640, 480);
                mVideoView.requestRender();
            }
            LMVLog.debug("VideoCapture fill videoview with black color at the end!");

            // Cleared under the lock, so a draw that is already in progress finishes with the old
            // pair first.
            synchronized (mViewAndRenderLock) {
                mVideoView = null;
                mRender = null;
            }
            mI420 = null;
            mBlackImage = null;
            mPreviewFrames = null;
            mFreeFrames = null;

            // remove video preview surfaceview
            mSurfaceViewContainer.removeView(mSurfaceView);         

            LMVLog.debug("LMVideoCapturer stopped!");
        }
    }
    
    // 暂停/恢复视频发送
    public void suspendVideoSendOut(boolean suspend)
    {
        if (!mVideoCapturing) {
            return;
        }

        // While suspended, frames still count toward the rate control and timestamps but are
        // neither displayed nor sent.
        mSuspendVideoSendOut = suspend;
    }

    // 重启采集
    public void restartVideoCapture(LMVideoMgr.UIOrientationType type) {
        if (!mVideoCapturing) {
            return;
        }

        // A full reopen for the new orientation: the camera is closed, the output size is
        // recomputed, and the camera is reopened with the same facing and started directly, since
        // the surface already exists.
        internalStopCapture();
        releaseCamera();        
        setOrientationAndVideoOutSize(type);
        boolean ret = openCameraAndGetSettings(mCaptureCroppedWidth, mCaptureCroppedHeight, mCameraFacingFront);
        if (ret) {
            internalStartCapture();
        }
    }

    // 切换前后置Camera
    public void toggleCamera() {
        if (!mVideoCapturing) {
            return;
        }

        internalStopCapture();
        releaseCamera();
        // Reopens with the opposite facing; on a device with only one camera, the fallback in
        // openCameraAndGetSettings reopens that same camera.
        boolean ret = openCameraAndGetSettings(mCaptureCroppedWidth, mCaptureCroppedHeight, !mCameraFacingFront);
        if (ret) {
            internalStartCapture();
        }
    }

    /**
     * SurfaceHolder.Callback methods below
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        LMVLog.debug("<<VideoCapture preview>> surface changed, width = " + width + " height = " + height
                        + "holder: " + holder
        );
    }

    // 创建预览SurfaceView的时候启动Camera预览
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LMVLog.debug("<<VideoCapture preview>> surface created, holder: " + surfaceHolder);

        // Starting the preview must run on the main thread; when the callback is already there it
        // runs inline, and otherwise it is posted through mMainLooperHandler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LMVLog.debug("surfaceCreated called on main thread!");
            // Stopping first lets a repeated surface creation restart cleanly; with no preview
            // running the stop does nothing.
            internalStopCapture();
            internalStartCapture();
        } else {
            // we must post it to the main thread for the context
            mMainLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    internalStopCapture();
                    internalStartCapture();
                }
            });
        }
    }

    // 销毁预览SurfaceView的时候停止Camera预览
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LMVLog.debug("<<VideoCapture preview>> surface destroyed, holder: " + surfaceHolder);

        // Stops the camera preview on the main thread, because the surface it draws into is going
        // away.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LMVLog.debug("surfaceDestroyed called on main thread!");
            internalStopCapture();
        } else {
            // we must post it to the main thread for the context
            mMainLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    internalStopCapture();
                }
            });
        }
    }

    // CameraPreviewCallback类
    private class CameraPreviewCallback implements Camera.PreviewCallback {

        /**
         * Timestamp of the last frame sent, used only to log the interval between sends.
         */
        private long _lastSentFrameTime;

        public  CameraPreviewCallback()
        {
            _lastSentFrameTime = 0;
        }

        @Override
        public void onPreviewFrame(byte[] frame, Camera c) {
            long currentTime = System.currentTimeMillis();

            // 帧率控制
            if (mFirstGetPreviewFrameTime != 0) {
                // Frame n is kept only once elapsed*fps >= n*1000, that is, once n/fps seconds
                // have passed. At 15 fps, after 1000 ms with 16 frames counted, 15000 < 16000, so
                // the frame is dropped and its buffer goes back to the camera.
                if ((currentTime - mFirstGetPreviewFrameTime) * mCaptureFps < mSendingFrameNum * 1000) {
                    c.addCallbackBuffer(frame);
                    return;
                }
            } else {
                mFirstGetPreviewFrameTime = System.currentTimeMillis();
            }

            long timestamp;
            long videoTime;
            // Timestamps count milliseconds from the first frame kept; that first frame gets 0.
            if (mSendingFrameNum == 0) {
                mSendingFrameStartTime = currentTime;
                timestamp = 0;
                videoTime = 0;
            } else {
                timestamp = currentTime - mSendingFrameStartTime;
                // Converted to a 90 kHz clock and masked to its low 32 bits, e.g. 1000 ms becomes
                // 90000 ticks.
                videoTime = timestamp * 90 & 0xFFFFFFFFL;  // 90kHz for video
            }
            // Counted before the suspend check, so suspended frames still take part in the pacing.
            mSendingFrameNum++;

            // 暂停发送时直接归还预览缓存
            if (mSuspendVideoSendOut) {
                // Every exit path has to return the buffer through addCallbackBuffer, or the
                // camera runs out of its four buffers.
                c.addCallbackBuffer(frame);
                return;
            }

            try {
                // Front rotation： 0 = 270; 1 = 0; 2 = 90; 3 = 180
                // Back rotation：0 = 90; 1 = 0; 2 = 270; 3 = 180

                // The frame data of preview is in a YUV format derived from NV21, the U and V are exchanged.

                // 根据Camera类型和屏幕方向对Frame数据进行相应的旋转，然后调用SendI420Frame接口
                if (mCameraFacingFront) {
                    switch (mUIOrientation) {
                        case kUIOrientationPortrait: // Front: 270
                            // The offsets center the crop in the preview, e.g. a 1280x720 preview
                            // with a 640x480 crop starts at (320, 120). Front and back cameras
                            // take opposite rotations for the same portrait orientation.
                            VideoPortJni.NV21ToI420CropRotate270(frame,
                                                             mPreviewWidth, mPreviewHeight,
                                                             mI420,
                                                             (mPreviewWidth - mCaptureCroppedWidth) / 2, (mPreviewHeight - mCaptureCroppedHeight) / 2,
                                                             mCaptureCroppedWidth, mCaptureCroppedHeight
                            );
                            break;
                        case kUIOrientationLandscape: // 1
                            VideoPortJni.NV21ToI420CropRotate0(frame,
                                                           mPreviewWidth, mPreviewHeight,
                                                           mI420,
                                                           (mPreviewWidth - mCaptureCroppedWidth) / 2, (mPreviewHeight - mCaptureCroppedHeight) / 2,
                                                           mCaptureCroppedWidth, mCaptureCroppedHeight
                            );
                            break;
                        case kUIOrientationReversePortrait: // Front: 90
                            VideoPortJni.NV21ToI420CropRotate90(frame,
                                                            mPreviewWidth, mPreviewHeight,
                                                            mI420,
                                                            (mPreviewWidth - mCaptureCroppedWidth) / 2, (mPreviewHeight - mCaptureCroppedHeight) / 2,
                                                            mCaptureCroppedWidth, mCaptureCroppedHeight
                            );
                            break;
                        case kUIOrientationReverseLandscape: // 3
                            VideoPortJni.NV21ToI420CropRotate180(frame,
                                                             mPreviewWidth, mPreviewHeight,
                                                             mI420,
                                                             (mPreviewWidth - mCaptureCroppedWidth) / 2, (mPreviewHeight - mCaptureCroppedHeight) / 2,
                                                             mCaptureCroppedWidth, mCaptureCroppedHeight
                            );
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (mUIOrientation) {
                        case kUIOrientationPortrait: // Back: 90
                            VideoPortJni.NV21ToI420CropRotate90(frame,
                                                            mPreviewWidth, mPreviewHeight,
                                                            mI420,
                                                            (mPreviewWidth - mCaptureCroppedWidth) / 2, (mPreviewHeight - mCaptureCroppedHeight) / 2,
                                                            mCaptureCroppedWidth, mCaptureCroppedHeight
                            );
                            break;
                        case kUIOrientationLandscape: // 1
                            VideoPortJni.NV21ToI420CropRotate0(frame,
                                                           mPreviewWidth, mPreviewHeight,
                                                           mI420,
                                                           (mPreviewWidth - mCaptureCroppedWidth) / 2, (mPreviewHeight - mCaptureCroppedHeight) / 2,
                                                           mCaptureCroppedWidth, mCaptureCroppedHeight
                            );
                            break;
                        case kUIOrientationReversePortrait: // Back: 270
                            VideoPortJni.NV21ToI420CropRotate270(frame,
                                                             mPreviewWidth, mPreviewHeight,
                                                             mI420,
                                                             (mPreviewWidth - mCaptureCroppedWidth) / 2, (mPreviewHeight - mCaptureCroppedHeight) / 2,
                                                             mCaptureCroppedWidth, mCaptureCroppedHeight
                            );
                            break;
                        case kUIOrientationReverseLandscape: // 3
                            VideoPortJni.NV21ToI420CropRotate180(frame,
                                                             mPreviewWidth, mPreviewHeight,
                                                             mI420,
                                                             (mPreviewWidth - mCaptureCroppedWidth) / 2, (mPreviewHeight - mCaptureCroppedHeight) / 2,
                                                             mCaptureCroppedWidth, mCaptureCroppedHeight
                            );
                            break;
                        default:
                            break;
                    }
                }

                // render I420 after rotation
                LMVideoFrame freeFrame = null;
                // Size in bytes of one output I420 frame for display, width*height*3/2.
                int videoLayerImageSize = mVideoOutWidth * mVideoOutHeight * 3 / 2;
                // Takes the oldest pooled frame; the pool list is its own lock, since
                // PreviewThread returns frames to it.
                synchronized (mFreeFrames) {
                    if (mFreeFrames.size() > 0) {
                        freeFrame = mFreeFrames.get(0);
                        mFreeFrames.remove(0);
                    }
                }
                // A pooled frame is reused only if it is at least as wide and as tall as the
                // output; otherwise a new one is made, e.g. after a turn from 480x640 to 640x480,
                // a width of 480 is too small.
                if (freeFrame == null || freeFrame.mWidth < mVideoOutWidth || freeFrame.mHeight < mVideoOutHeight) {
                    freeFrame = new LMVideoFrame();
                    freeFrame.mData = new byte[videoLayerImageSize];
                }
                freeFrame.mWidth = mVideoOutWidth;
                freeFrame.mHeight = mVideoOutHeight;

                // Only the display copy of a front camera frame goes through I420FlipHorizontal;
                // mI420 is left as it is for sending.
                if (mCameraFacingFront) {
                    VideoPortJni.I420FlipHorizontal(mI420, //src
                                  mVideoOutWidth, mVideoOutHeight,
                                  freeFrame.mData // dst
                    );
                } else {
                    System.arraycopy(mI420, 0, freeFrame.mData, 0, videoLayerImageSize);
                }
                // Queued for PreviewThread, which draws the frame and then puts it back in the
                // pool.
                synchronized (mPreviewFrames) {
                    mPreviewFrames.add(freeFrame);
                }

                // The sending path gets mI420 with the output size and both timestamps.
                VideoPortJni.SendI420Frame(mI420, mVideoOutWidth, mVideoOutHeight, timestamp, videoTime);

                LMVLog.fine(String.format("Sent out frame %5d, ts = %10d, interval = %4d, cost = %5d",
                                mSendingFrameNum, timestamp, timestamp - _lastSentFrameTime,
                                System.currentTimeMillis() - currentTime)
                );
                _lastSentFrameTime = timestamp;
            } catch (Exception e) {
                LMVLog.error(e.toString());
            }
            // The camera buffer is handed back here both after normal processing and after a
            // caught exception.
            c.addCallbackBuffer(frame);
        }
    }

    // 用于本地预览流的回调处理
    private class PreviewThread extends Thread {
        @Override
        public void run() {
            LMVideoFrame frame;

            //设置优先级
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
            LMVLog.debug("Capture preview thread priority: "
                    + android.os.Process.getThreadPriority(android.os.Process.myTid()));

            // Polls the queue: it takes one frame under the queue's lock, draws it under the view
            // lock and then returns it to the pool; when nothing is queued it sleeps 10 ms.
            while (mPreviewThreadRun == true) {
                frame = null;
                synchronized (mPreviewFrames) {
                    if (mPreviewFrames.size() > 0) {
                        frame = mPreviewFrames.get(0);
                        mPreviewFrames.remove(0);
                    }
                }
                if (frame != null) {
                    synchronized (mViewAndRenderLock) {
                        LMVLog.fine("<<VideoCapture>> request capture playback render!");
                    	mRender.putYuvData(frame.mData, frame.mWidth, frame.mHeight);
                    	mVideoView.requestRender();
					}
                    synchronized (mFreeFrames) {
                        mFreeFrames.add(frame);
                    }
                } else {
                    SystemClock.sleep(10);      
                }
            }
        }
    }

    // 视频帧数据类
    private class LMVideoFrame {
        /**
         * I420 pixels for at least mWidth x mHeight; the array can be longer than
         * mWidth*mHeight*3/2 when a larger pooled frame is reused for a smaller output.
         */
        private byte[] mData;
        private int mWidth;
        private int mHeight;
    }
}
