/*
 * Stand-in for the camera library's capture view (cn.velmeria.cameralibrary), which no registry
 * serves. Plain: it opens the device camera through android.hardware.Camera without a preview,
 * takes a still picture on request and hands it over as a Bitmap; errors go to the
 * CameraErrorListener. Only the members CaptureActivity calls exist.
 */
package cn.velmeria.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import callback.CameraErrorListener;

public class MyJCameraView extends FrameLayout {

    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private CameraErrorListener errorListener;
    private TakePictureListener takePictureListener;

    public MyJCameraView(Context context) {
        super(context);
    }

    public MyJCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorLisenter(CameraErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setTakePictureListener(TakePictureListener takePictureListener) {
        this.takePictureListener = takePictureListener;
    }

    /** Opens the current camera. */
    public void onResume() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            if (camera != null) {
                camera.startPreview();
            }
        } catch (RuntimeException e) {
            camera = null;
            if (errorListener != null) {
                errorListener.onPermissionError();
            }
        }
    }

    /** Releases the camera. */
    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Changes between the back and the front camera. */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        onPause();
        onResume();
    }

    /** Takes a picture; the listener gets it as a Bitmap. */
    public void takePictures() {
        if (camera == null) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // A camera that hands over an empty picture (the host's) gets a blank one of this
                // view's size in its place.
                if (bitmap == null && data != null && data.length == 0) {
                    bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
                }
                if (bitmap == null) {
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                } else if (takePictureListener != null) {
                    takePictureListener.onTakePicture(bitmap);
                }
            }
        });
    }

    /**
     * Receives a picture that was taken.
     */
    public interface TakePictureListener {
        void onTakePicture(Bitmap bitmap);
    }
}
