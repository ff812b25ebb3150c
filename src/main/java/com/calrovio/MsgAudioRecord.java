/*
 * Records 8 kHz mono 16-bit audio into an AMR file. start checks external storage, recreates the
 * file, builds a fresh AudioRecord and launches two threads: a writer, which encodes 320-byte PCM
 * chunks through AmrCodec and appends them after a "#!AMR\n" header, and a poller, which reports
 * amplitude percentages while recording lasts. stop and cancle raise recStop and block until the
 * writer has finished its cleanup. setListener must be called before start, because start calls
 * onPrepare on the listener unconditionally.
 */
package com.calrovio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MsgAudioRecord {

    public AudioRecord aRecord;
    private MaxAmplitudeChangeListener m_AmplitudeChangeListener;
    /**
     * Milliseconds the amplitude poller sleeps between reports; with 0 it reports without pausing.
     */
    private long m_lPeriod = 0;

    public AmrCodec encoder;
    public int recBufSize;
    /**
     * recStop asks the writer thread to end; the writer sets recStopped as its last step, and
     * stop() waits on that; recording spans from a successful start until the writer's cleanup.
     */
    private volatile boolean recStop = false;
    private volatile boolean recStopped = true;
    private volatile boolean recording = false;
    /**
     * Set after the first AudioRecord is created successfully, so start knows a previous recorder
     * may still need releasing.
     */
    private boolean recorderInitedOnce = false;
    /**
     * Chooses whether the writer reports onRecordCancle or onRecordStop when it ends.
     */
    private boolean isCancle = false;
    public static final int RECORD_SUCCESS = 0;
    public static final int DEVICE_RECORDING = -1;
    public static final int DEVICE_NOSDCARD = -2;
    public static final int CREATE_NEW_FILE_FAILED = -3;
    public static final int INITIALIZED_FAILED = -4;
    public static final int RECORD_FAILED = -5;
    private int mSourceType = MediaRecorder.AudioSource.MIC;

    public void init() {
    }

    public void release() {
    }

    public MsgAudioRecord(int pSourceType) {
        int minBufSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        new StringBuilder("MinBufferSize:").append(recBufSize);
        encoder = new AmrCodec();
        // Doubles the platform minimum but never goes below 320 bytes, one 20 ms chunk at 8000
        // samples/s × 2 bytes; a minimum of 640 gives 1280, a minimum of 100 gives 320.
        int tRecBufSize = minBufSize * 2;
        if (tRecBufSize > 320) {
            recBufSize = tRecBufSize;
        } else {
            recBufSize = 320;
        }

        // 0 selects a default source depending on the SDK level
        if (pSourceType == 0) {
            // Releases above HONEYCOMB get VOICE_COMMUNICATION and older ones the plain MIC
            // source; any nonzero argument is used as the source unchanged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                mSourceType = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            } else {
                mSourceType = MediaRecorder.AudioSource.MIC;
            }
        } else
            mSourceType = (pSourceType);

        new StringBuilder("MsgAudioRecord mSourceType:").append(mSourceType);
    }

    public int GetAudioMs() {
        if (recording) {
            return encoder.GetMsAfterRecorded();
        } else {
            return -1;
        }
    }

    public int cancle() {
        // Set before stop so the writer thread, which reads it after its loop, reports a
        // cancellation.
        isCancle = true;
        return stop();
    }

    public boolean isRecording() {
        return recording;
    }

    public void setListener(MaxAmplitudeChangeListener pListener, long pPeriod) {
        m_AmplitudeChangeListener = pListener;
        m_lPeriod = pPeriod;
    }

    public int start(String dirPath, final String fileName) {
        return start(dirPath, fileName, null);
    }

    public int stop() {
        recStop = true;
        // Polls every 20 ms; returns at once when nothing was started, since recStopped starts
        // true, and otherwise blocks the caller until the writer thread finishes.
        while (!recStopped) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return encoder.GetMsAfterRecorded();
    }

    public int start(String dirPath, final String fileName, final MediaInterface.OnRecordListener onRecordListener) {
        // Plain concatenation, so dirPath must end with a separator.
        final String filePath = dirPath + fileName;
        isCancle = false;
        recStop = false;
        if (recording) {
            return DEVICE_RECORDING;
        }

        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();

            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return CREATE_NEW_FILE_FAILED;
            }

            long t0 = System.currentTimeMillis();


            // The writer thread normally releases the recorder itself, leaving it uninitialized;
            // this releases one still initialized from an earlier session before it is replaced.
            if (recorderInitedOnce && aRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                aRecord.release();
            }

            aRecord = new AudioRecord(mSourceType, 8000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, recBufSize);

            // Creation failure shows in the state, not as an exception; the half-built recorder is
            // released and INITIALIZED_FAILED returned.
            if (aRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                aRecord.release();
                return INITIALIZED_FAILED;
            }

            if (!recorderInitedOnce) {
                recorderInitedOnce = true;
            }

            try {
                aRecord.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                aRecord.release();
                return RECORD_FAILED;
            }

            long t1 = System.currentTimeMillis();
            new StringBuilder("startRecording costs: ").append(t1 - t0).append(" ms");
            recStopped = false;
            recording = true;
            m_AmplitudeChangeListener.onPrepare();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The codec is opened on the writer thread for each session and closed by the
                    // same thread when it ends.
                    encoder.Open(1, 0);
                    if (onRecordListener != null) {
                        onRecordListener.onRecordStart(filePath);
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(filePath);
                        byte[] recBuf = new byte[320];
                        byte[] encodeBuf = new byte[320];
                        int encodeSize = -1;
                        // Six-byte header that PPAmrDecoder.prepare checks byte for byte.
                        fos.write("#!AMR\n".getBytes());

                        while (!recStop) {
                            // Only full 320-byte reads, 160 samples or 20 ms, are encoded; any
                            // other result skips encoding and sleeps 20 ms before the next read.
                            if (aRecord.read(recBuf, 0, 320) == 320) {
                                encodeSize = encoder.Encode(recBuf, 0, encodeBuf);
                                int maxAmplitude = encoder.GetMaxAmplitude();
                                int msAfterRecorded = encoder.GetMsAfterRecorded();
                                new StringBuilder("MaxAmplitude:").append(maxAmplitude).append("ms:").append(msAfterRecorded);
                                // Only a positive encoded size is written to the file and handed
                                // to onRecording; write errors are printed and recording
                                // continues.
                                if (encodeSize > 0) {
                                    try {
                                        fos.write(encodeBuf, 0, encodeSize);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (onRecordListener != null) {
                                        onRecordListener.onRecording(filePath, encodeBuf, encodeSize);
                                    }
                                }
                            } else {
                                try {
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception eee) {
                        eee.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Listeners are called after the stream is closed, so the file is complete
                    // when onRecordStop or onRecordCancle runs.
                    if (onRecordListener != null) {
                        if (isCancle) {
                            onRecordListener.onRecordCancle(filePath);
                        } else {
                            onRecordListener.onRecordStop(filePath, encoder.GetMsAfterRecorded());
                        }
                    }
                    // The recorder and codec are released before recording and recStopped change,
                    // so stop() returns only after everything is freed, and the poller exits on
                    // its next check.
                    aRecord.stop();
                    aRecord.release();
                    encoder.Close();
                    recording = false;
                    recStopped = true;
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (recording) {
                        // Scales the native peak to 0–100 against the 16-bit maximum; 16384 gives
                        // 1638400 / 32767 = 50.
                        int percentage = encoder.GetMaxAmplitude() * 100 / 32767;
                        m_AmplitudeChangeListener.onMaxAmplitudeChanged(percentage);

                        try {
                            Thread.sleep(m_lPeriod);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            return DEVICE_NOSDCARD;
        }
        return RECORD_SUCCESS;
    }
}
