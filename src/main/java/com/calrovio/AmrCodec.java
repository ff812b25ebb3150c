/*
 * Binds a native audio codec library: the constructor loads it, Open sets up a coder, Encode and
 * Decode convert buffers, Close ends the session, and the getters read frame and timing state kept
 * on the native side.
 */
package com.calrovio;

public class AmrCodec {

    public AmrCodec() {
        try {
            System.loadLibrary("audiocodec");
        } catch (Throwable ele) {
            ele.printStackTrace();
        }
    }

    public int Open(int coderType, int format) {
        // Returns 0 whatever the native Open reports.
        Open(coderType, format, 0);
        return 0;
    }

    public native int Encode(byte[] pInBuf, int len, byte[] pOutBuf);

    public native int Open(int coderType, int format, int padding);

    public native int Decode(byte[] pInBuf, int len, byte[] pOutBuf);

    public native void Close();

    public native int GetFrameType(byte byt);

    public native int GetFrameLength(byte byt);

    public native int GetFrameSize();

    public native int GetMaxAmplitude();

    public native int GetMsAfterRecorded();

    public native int GetFileTime(String path);
}
