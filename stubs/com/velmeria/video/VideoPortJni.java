/*
 * Stand-in for the video SDK's JNI bridge (com.velmeria.video, a native vendor SDK that no registry
 * serves): only the members this app calls, written from its callers (LMVideoMgr, LMVideoCapturer,
 * LMLogger). There is no RTP transport here: the session, the capture stream and the play streams
 * are kept as plain state so the SDK's Java side runs its usual paths, frames handed to
 * SendI420Frame go nowhere and no statistics are reported. The pixel conversions are done in Java.
 */
package com.velmeria.video;

import java.util.HashSet;
import java.util.Set;

public final class VideoPortJni {

    private static boolean sSessionInit;
    private static boolean sCaptureStream;
    private static final Set<Long> sPlayStreams = new HashSet<>();

    private VideoPortJni() {
    }

    /**
     * The SDK's own log is not available; LMVLog writes to logcat instead.
     */
    public static boolean InitLog(int logMode, String logDir, int logLevel) {
        return true;
    }

    /**
     * Starts a session; false when one is already running or no remote address is given.
     */
    public static synchronized boolean Init(String remoteIp, int remoteVideoPort, int p2pLocalVideoPort, long videoOutputSsrc) {
        if (sSessionInit || remoteIp == null || remoteIp.isEmpty()) {
            return false;
        }
        sSessionInit = true;
        LMVLog.debug("VideoPort session to " + remoteIp + ":" + remoteVideoPort + ", local port " + p2pLocalVideoPort
                + ", ssrc " + videoOutputSsrc);
        return true;
    }

    public static synchronized void Uninit() {
        sSessionInit = false;
        sCaptureStream = false;
        sPlayStreams.clear();
    }

    /**
     * False without a session or when the capture stream already exists.
     */
    public static synchronized boolean CreateCaptureStream(int maxBitrateKbps, int minBitrateKbps, int fps, int rtpCodecType, int reserved) {
        if (!sSessionInit || sCaptureStream) {
            return false;
        }
        sCaptureStream = true;
        return true;
    }

    public static synchronized void DestroyCaptureStream() {
        sCaptureStream = false;
    }

    public static synchronized void UpdateCaptureStreamMaxBitrate(int maxBitrateKbps) {
        LMVLog.debug("Capture stream max bitrate: " + maxBitrateKbps + (sCaptureStream ? "" : " (no capture stream)"));
    }

    /**
     * False without a session or when the stream is already added.
     */
    public static synchronized boolean AddPlayStream(long playStreamSsrc) {
        return sSessionInit && sPlayStreams.add(playStreamSsrc);
    }

    public static synchronized void RemovePlayStream(long playStreamSsrc) {
        sPlayStreams.remove(playStreamSsrc);
    }

    public static synchronized void SetPlayStreamState(long playStreamSsrc, int state) {
        LMVLog.debug("Play stream " + playStreamSsrc + " state: " + state
                + (sPlayStreams.contains(playStreamSsrc) ? "" : " (unknown stream)"));
    }

    /**
     * Nothing is sent, so there is no statistic to report.
     */
    public static boolean GetCaptureStreamStatistic(int[] uploadLR, int[] uploadBK) {
        return false;
    }

    /**
     * Nothing is received, so there is no statistic to report.
     */
    public static boolean GetPlayStreamStatistic(long playStreamSsrc, int[] uploadLR, int[] uploadBK, int[] downloadLR,
                                                 int[] downloadBK, int[] curPushLayer, boolean[] curPushLayerIsLowest) {
        return false;
    }

    /**
     * Without a transport the frame is dropped.
     */
    public static void SendI420Frame(byte[] i420, int width, int height, long timestampMs, long videoTime) {
    }

    public static void NV21ToI420CropRotate0(byte[] src, int srcWidth, int srcHeight, byte[] dst,
                                             int cropX, int cropY, int cropWidth, int cropHeight) {
        nv21ToI420(src, srcWidth, srcHeight, dst, cropX, cropY, cropWidth, cropHeight, 0);
    }

    public static void NV21ToI420CropRotate90(byte[] src, int srcWidth, int srcHeight, byte[] dst,
                                              int cropX, int cropY, int cropWidth, int cropHeight) {
        nv21ToI420(src, srcWidth, srcHeight, dst, cropX, cropY, cropWidth, cropHeight, 90);
    }

    public static void NV21ToI420CropRotate180(byte[] src, int srcWidth, int srcHeight, byte[] dst,
                                               int cropX, int cropY, int cropWidth, int cropHeight) {
        nv21ToI420(src, srcWidth, srcHeight, dst, cropX, cropY, cropWidth, cropHeight, 180);
    }

    public static void NV21ToI420CropRotate270(byte[] src, int srcWidth, int srcHeight, byte[] dst,
                                               int cropX, int cropY, int cropWidth, int cropHeight) {
        nv21ToI420(src, srcWidth, srcHeight, dst, cropX, cropY, cropWidth, cropHeight, 270);
    }

    /**
     * Mirrors each row of the three planes of a width x height I420 frame into dst.
     */
    public static void I420FlipHorizontal(byte[] src, int width, int height, byte[] dst) {
        int ySize = width * height;
        int chromaWidth = width / 2;
        int chromaHeight = height / 2;
        flipPlane(src, dst, 0, width, height);
        flipPlane(src, dst, ySize, chromaWidth, chromaHeight);
        flipPlane(src, dst, ySize + chromaWidth * chromaHeight, chromaWidth, chromaHeight);
    }

    private static void flipPlane(byte[] src, byte[] dst, int offset, int width, int height) {
        for (int y = 0; y < height; y++) {
            int row = offset + y * width;
            for (int x = 0; x < width; x++) {
                dst[row + x] = src[row + width - 1 - x];
            }
        }
    }

    /**
     * Crops cropWidth x cropHeight at (cropX, cropY) out of an NV21 frame (a Y plane, then V and U
     * interleaved at half resolution) and writes it as I420 (Y, U, V planes), turned clockwise by
     * rotation degrees. A turn of 90 or 270 swaps the output width and height.
     */
    private static void nv21ToI420(byte[] src, int srcWidth, int srcHeight, byte[] dst,
                                   int cropX, int cropY, int cropWidth, int cropHeight, int rotation) {
        cropX &= ~1;
        cropY &= ~1;
        boolean swap = rotation == 90 || rotation == 270;
        int outWidth = swap ? cropHeight : cropWidth;
        int outHeight = swap ? cropWidth : cropHeight;

        for (int y = 0; y < cropHeight; y++) {
            int srcRow = (cropY + y) * srcWidth + cropX;
            for (int x = 0; x < cropWidth; x++) {
                dst[rotatedIndex(x, y, cropWidth, cropHeight, outWidth, rotation)] = src[srcRow + x];
            }
        }

        int ySize = outWidth * outHeight;
        int chromaWidth = cropWidth / 2;
        int chromaHeight = cropHeight / 2;
        int chromaOutWidth = outWidth / 2;
        int chromaSize = chromaOutWidth * (outHeight / 2);
        int vuBase = srcWidth * srcHeight;
        for (int y = 0; y < chromaHeight; y++) {
            int srcRow = vuBase + (cropY / 2 + y) * srcWidth + cropX;
            for (int x = 0; x < chromaWidth; x++) {
                int d = rotatedIndex(x, y, chromaWidth, chromaHeight, chromaOutWidth, rotation);
                dst[ySize + d] = src[srcRow + 2 * x + 1];
                dst[ySize + chromaSize + d] = src[srcRow + 2 * x];
            }
        }
    }

    /**
     * Index in the output plane of the pixel at (x, y) of a width x height plane turned clockwise.
     */
    private static int rotatedIndex(int x, int y, int width, int height, int outWidth, int rotation) {
        switch (rotation) {
            case 90:
                return x * outWidth + (height - 1 - y);
            case 180:
                return (height - 1 - y) * outWidth + (width - 1 - x);
            case 270:
                return (width - 1 - x) * outWidth + y;
            default:
                return y * outWidth + x;
        }
    }
}
