/*
 * Decodes an AMR file into 320-byte PCM frames through a bounded cache. prepare checks the
 * six-byte header and starts a DecodeThread that reads, decodes and appends frames, while
 * getNextFrame removes them from the front. decodeLock parks the decoder when the cache is full
 * and getFrameLock parks the reader when it is empty, each side waking the other. Calls go
 * setSource, prepare, getNextFrame until null, then reset or release.
 */
package com.calrovio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * AMR文件解码
 */
public class PPAmrDecoder {
    private String filePath;
    private FileInputStream fileInputStream;
    private AmrCodec amrCodec;
    private int amrLength = 0;
    private Object getFrameLock = new Object();
    private Object decodeLock = new Object();

    private LinkedList<byte[]> cache = new LinkedList();
    /**
     * The decoder waits at 20 queued frames; 10 is the level at which it wakes a waiting reader,
     * and below which the reader nudges the decoder.
     */
    private final int cacheSize = 20;

    private boolean isFinish = false;
    /**
     * A DecodeThread keeps running only while it is the one stored here, so a later prepare
     * retires an earlier thread.
     */
    private volatile DecodeThread decodeThread;

    protected PPAmrDecoder() {
        amrCodec = new AmrCodec();
        init();
    }

    //解码
    private byte[] decode(byte[] amrData) throws Exception {
        // One decoded 20 ms frame of 160 16-bit samples; a negative codec result throws, which
        // ends decoding.
        byte[] pcmData = new byte[320];
        int result = amrCodec.Decode(amrData, amrData.length, pcmData);
        if (result < 0) {
            throw new Exception("decode error!");
        }
        return pcmData;
    }

    private byte[] getAmrFrame() throws Exception {
        byte[] amrFrame = new byte[320];
        int readLength = 0;
        if (fileInputStream.read(amrFrame, 0, 1) == -1) {
            //file play end
            return null;
        }

        // The header byte gives the payload length through the codec; a result of 31 yields a
        // 32-byte frame. A length above 319 makes read throw, which ends decoding.
        int frameLength = amrCodec.GetFrameLength(amrFrame[0]);
        readLength = fileInputStream.read(amrFrame, 1, frameLength);
        //read error
        if (readLength < frameLength) {
            // A short read at the end of the file also counts as the end and returns null.
            return null;
        }

        byte[] realFrame = new byte[readLength + 1];
        for (int i = 0; i < realFrame.length; i++) {
            realFrame[i] = amrFrame[i];
        }

        return realFrame;
    }

    private byte[] getPcmFrame() throws Exception {
        byte[] amrFrame = getAmrFrame();
        if (amrFrame != null) {
            return decode(amrFrame);
        }
        return null;
    }

    private boolean init() {
        int result = amrCodec.Open(2, 0);
        return result >= 0;
    }

    /**
     * @Description: 得到音频文件的时长
     */
    public int getFileMs(String filePath) {
        return amrCodec.GetFileTime(filePath);
    }

    public byte[] getNextFrame() {
        // With the cache empty the reader wakes the decoder, then rechecks under getFrameLock and
        // waits until the decoder reaches 10 frames, finishes or reset runs; null is returned if
        // nothing arrived.
        if (cache.size() == 0 && !isFinish) {
            synchronized (decodeLock) {
                decodeLock.notifyAll();
            }
            synchronized (getFrameLock) {
                try {
                    if (cache.size() == 0 && !isFinish) {
                        getFrameLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else if (cache.size() < 10 && !isFinish) {
            synchronized (decodeLock) {
                decodeLock.notifyAll();
            }
        }
        byte[] data = null;
        synchronized (cache) {
            if (cache.size() != 0)
                data = cache.removeFirst();
        }
        return data;
    }

    public int length() {
        return amrLength;
    }

    public void prepare() throws Exception {
        File file = new File(filePath);
        fileInputStream = new FileInputStream(file);
        // For a 3206-byte file the estimate below is (3206 − 6) / 32 × 20 = 2000 ms.
        long fileLength = file.length();
        amrLength = (int) ((fileLength - 6) / 32f * 20);//AMR文件前6个byte是文件头，按每帧32字节、每帧20ms估算时长。

        byte[] fileHead = new byte[6];
        if (this.fileInputStream.read(fileHead, 0, 6) < 0) {
            throw new Exception("file error\ufffd\ufffd");
        }
        char[] str = {'#', '!', 'A', 'M', 'R', '\n'};
        for (int i = 0; i < 6; i++) {
            if (fileHead[i] != str[i]) {
                throw new Exception("The file is not a AMR\ufffd\ufffd");
            }
        }

        // The field is set before start, so the new thread passes its own decodeThread == this
        // check.
        decodeThread = new DecodeThread();
        isFinish = false;
        decodeThread.start();
    }

    public void release() {
        reset();
        amrCodec.Close();
        amrCodec = null;
    }

    public void reset() {
        filePath = null;
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Marks the end and wakes both locks, so a parked decoder leaves its loop and a parked
        // reader returns null.
        isFinish = true;
        synchronized (cache) {
            cache.clear();
        }

        synchronized (decodeLock) {
            decodeLock.notifyAll();
        }
        synchronized (getFrameLock) {
            getFrameLock.notifyAll();
        }
    }

    public void setSource(String filePath) {
        amrLength = 0;
        this.filePath = filePath;
    }

    private class DecodeThread extends Thread {
        @Override
        public void run() {
            while (!isFinish && decodeThread == this) {
                try {
                    byte[] data = getPcmFrame();
                    if (data != null) {
                        synchronized (cache) {
                            cache.addLast(data);//这个方法也是添加cache的最后
                        }
                        // At 20 frames the decoder sleeps until getNextFrame or reset notifies
                        // decodeLock.
                        if (cache.size() >= cacheSize) {
                            synchronized (decodeLock) {
                                try {
                                    decodeLock.wait();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (cache.size() >= 10) {
                            synchronized (getFrameLock) {
                                getFrameLock.notifyAll();
                            }
                        }
                    } else {
                        // The end of data or an error both mark the end and wake a waiting reader,
                        // so it stops blocking.
                        isFinish = true;
                        synchronized (getFrameLock) {
                            getFrameLock.notifyAll();
                        }
                    }
                } catch (Exception e) {
                    isFinish = true;
                    synchronized (getFrameLock) {
                        getFrameLock.notifyAll();
                    }
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
