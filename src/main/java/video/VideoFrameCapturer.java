/*
 * Extends the video renderer to grab the frame just drawn as a Bitmap. When capturePending is set,
 * the next onDrawFrame clears it, reads frameWidth by frameHeight pixels, converts them and passes
 * the result to captureListener.
 */
package video;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;

import com.velmeria.video.VideoRendererGui;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class VideoFrameCapturer extends VideoRendererGui {
    private boolean capturePending;

    private int frameWidth;
    private int frameHeight;
    private FrameCaptureListener captureListener;

    public VideoFrameCapturer(GLSurfaceView glSurfaceView, Context context) {
        super(glSurfaceView, context);
    }

    private Bitmap captureBitmap(int startX, int startY, int width, int height, GL10 gl) {

        // Returns null for a non-positive width or a negative height, and likewise when the read
        // throws GLException.
        if (width <= 0 || height < 0) {
            return null;
        }

        int screenPixelsRGBA[] = new int[width * height];
        int screenPixelsBGRA[] = new int[width * height];

        IntBuffer pixelBuffer = IntBuffer.wrap(screenPixelsRGBA);
        pixelBuffer.position(0);

        try {
            gl.glReadPixels(startX, startY, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

            // Flip the rows vertically and swap the red and blue channels
            for (int y = 0; y < height; y++) {
                int sourceRowStart = y * width;
                // GL returns rows bottom-up, so row y is written to row height − y − 1; with
                // height 3, row 0 lands in row 2.
                int targetRowStart = (height - y - 1) * width;
                for (int x = 0; x < width; x++) {
                    int pixel = screenPixelsRGBA[sourceRowStart + x];
                    int red = (pixel << 16) & 0x00ff0000;
                    int blu = (pixel >> 16) & 0x000000ff;
                    // Swaps the lowest and third bytes and keeps the other two, so 0x11223344
                    // becomes 0x11443322.
                    screenPixelsBGRA[targetRowStart + x] = (pixel & ~0x00ff00ff) | red | blu;
                }
            }
        } catch (GLException e) {
            return null;
        }


        return Bitmap.createBitmap(screenPixelsBGRA, width, height, Bitmap.Config.ARGB_8888);

    }


    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        if (capturePending) {
            // Cleared before capturing, so one request yields one capture; the listener runs on
            // the rendering thread and can receive null.
            capturePending = false;
            Bitmap bitmap = captureBitmap(0, 0, frameWidth, frameHeight, gl);
            captureListener.onFrameCaptured(bitmap);
        }
    }


    public interface FrameCaptureListener {
        void onFrameCaptured(Bitmap bitmap);
    }
}
