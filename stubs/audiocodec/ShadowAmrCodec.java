/*
 * Stand-in for the native "audiocodec" library behind com.calrovio.AmrCodec (a vendor AMR codec
 * that no registry serves). Robolectric, the host the app runs in, calls it in place of
 * AmrCodec's native methods (src/test/resources/robolectric.properties: instrumentedPackages and
 * shadows). It is no real AMR codec: a frame holds a header byte in the AMR file format (mode
 * 12.2 kbit/s) and 31 bytes of the PCM's high bytes, taken evenly over its 160 samples. Only the
 * members the app calls are here, written from their callers (MsgAudioRecord, PPAmrDecoder).
 */
package audiocodec;

import com.calrovio.AmrCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(value = AmrCodec.class, isInAndroidSdk = false)
public class ShadowAmrCodec {

    /** Content bytes after the header byte, by frame type (the AMR file format's table). */
    private static final int[] FRAME_LENGTHS = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    /** Mode 7 (12.2 kbit/s) with the quality bit: 32 bytes a frame, as the callers reckon. */
    private static final int HEADER = 7 << 3 | 0x04;
    private static final int SAMPLES = 160;

    private int frames;
    private int maxAmplitude;

    /** Stands in for loading the native library. */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected int Open(int coderType, int format, int padding) {
        Close();
        return 0;
    }

    @Implementation
    protected void Close() {
        frames = 0;
        maxAmplitude = 0;
    }

    /** Encodes one read of 160 samples (320 bytes, 20 ms); returns the frame's size. */
    @Implementation
    protected int Encode(byte[] pInBuf, int len, byte[] pOutBuf) {
        int length = FRAME_LENGTHS[HEADER >> 3 & 0x0F];
        maxAmplitude = 0;
        for (int i = 0; i < SAMPLES; i++) {
            maxAmplitude = Math.max(maxAmplitude, Math.abs(sample(pInBuf, i)));
        }
        pOutBuf[0] = (byte) HEADER;
        for (int i = 0; i < length; i++) {
            pOutBuf[1 + i] = (byte) (sample(pInBuf, i * SAMPLES / length) >> 8);
        }
        frames++;
        return 1 + length;
    }

    /** Turns one frame (header and content) into 160 samples; -1 when the frame is cut short. */
    @Implementation
    protected int Decode(byte[] pInBuf, int len, byte[] pOutBuf) {
        int length = GetFrameLength(pInBuf[0]);
        if (len < 1 + length) {
            return -1;
        }
        for (int i = 0; i < SAMPLES; i++) {
            int sample = length == 0 ? 0 : pInBuf[1 + i * length / SAMPLES] << 8;
            pOutBuf[2 * i] = (byte) sample;
            pOutBuf[2 * i + 1] = (byte) (sample >> 8);
        }
        return SAMPLES * 2;
    }

    @Implementation
    protected int GetFrameLength(byte byt) {
        return FRAME_LENGTHS[byt >> 3 & 0x0F];
    }

    /** The peak of the last PCM given to Encode. */
    @Implementation
    protected int GetMaxAmplitude() {
        return maxAmplitude;
    }

    /** 20 ms for each frame encoded since Open. */
    @Implementation
    protected int GetMsAfterRecorded() {
        return frames * 20;
    }

    /** 20 ms for each whole frame after the 6-byte header; -1 when the file can't be read. */
    @Implementation
    protected int GetFileTime(String path) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            in.skipBytes(6);
            int count = 0;
            int header;
            while ((header = in.read()) != -1) {
                int length = GetFrameLength((byte) header);
                if (in.skipBytes(length) < length) {
                    break;
                }
                count++;
            }
            return count * 20;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The 16-bit little-endian sample at this index. */
    private static int sample(byte[] pcm, int index) {
        return (short) (pcm[2 * index] & 0xFF | pcm[2 * index + 1] << 8);
    }
}
