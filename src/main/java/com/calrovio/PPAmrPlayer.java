/*
 * Plays an AMR file on a background thread. start launches a thread that takes a process-wide
 * semaphore and builds a PPAmrDecoder and an 8 kHz mono 16-bit AudioTrack. It then writes decoded
 * frames until the data runs out, playback is stopped or replaced, or an error occurs, adding 20
 * ms per frame to currentPosition. Listener callbacks are posted to the main looper. stop only
 * clears the flag; the thread releases the decoder, the track and the semaphore in its finally
 * block.
 */
package com.calrovio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Semaphore;

/**
 * 播放amr音频文件，播放器
 */
public class PPAmrPlayer {
    public static int getFileMs(String filePath) {
        File file = new File(filePath);
        long fileLength = file.length();
        // A 646-byte file gives (646 − 6) / 32 × 20 = 400 ms; a missing file has length 0 and
        // gives -3.
        int amrLength = (int) ((fileLength - 6) / 32f * 20);//AMR文件前6个byte是文件头，按每帧32字节、每帧20ms估算时长。
        return amrLength;
    }

    private int audioStreamType = AudioManager.STREAM_MUSIC;
    private String dataSource = null;
    private volatile boolean isPlaying = false;
    private volatile Thread playThread = null;
    /**
     * Static, so only one play thread across all players holds it; a new one waits until the
     * previous thread's finally block releases it.
     */
    private static Semaphore semaphore = new Semaphore(1);
    private int bufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private OnStateListener onStateListener;
    private OnProgressListener onProgressListener;
    private int currentPosition = 0;

    public int getCurrentPosition() {
        if (isPlaying) {
            return currentPosition;
        }

        return 0;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setAudioStreamType(int streamtype) {
        // Changing the stream type or the source stops current playback; the new value applies on
        // the next start.
        if (isPlaying) {
            stop();
        }
        audioStreamType = streamtype;
    }

    public void setDataSource(String path) {
        if (isPlaying) {
            stop();
        }
        dataSource = path;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnStateListener(OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    public void start() {
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        // playThread tracks the newest thread, so an older one still running leaves its loop and
        // does not touch isPlaying in its finally block.
        Thread trhead = new Thread(runnable);
        playThread = trhead;
        trhead.start();
    }

    public void stop() {
        // Only clears the flag; the thread notices after its current getNextFrame or write
        // returns.
        isPlaying = false;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            final Handler handler = new Handler(Looper.getMainLooper());
            final PPAmrDecoder amrDecoder = new PPAmrDecoder();
            amrDecoder.setSource(dataSource);
            AudioTrack audioTrack = new AudioTrack(audioStreamType,
                    8000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufSize,
                    AudioTrack.MODE_STREAM);

            // onStart is posted before prepare, so onError can follow it if the file is missing or
            // not AMR.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onStateListener != null) {
                        onStateListener.onStart(dataSource);
                    }
                }
            });

            try {
                amrDecoder.prepare();
                final int length = amrDecoder.length();
                currentPosition = 0;
                audioTrack.play();
                byte[] data = null;
                int framesSinceProgress = 0;
                while (isPlaying && Thread.currentThread() == playThread) {
                    data = amrDecoder.getNextFrame();
                    if (data == null) {
                        // end of file: report final progress and stop
                        final int tempPosition = currentPosition;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onProgressListener != null) {
                                    onProgressListener.onProgress(dataSource, tempPosition, length);
                                }

                                if (onStateListener != null) {
                                    onStateListener.onStop(dataSource);
                                }
                            }
                        });
                        // Returning still runs finally, which releases the decoder, the track and
                        // the semaphore.
                        return;
                    }
                    // In stream mode write blocks until the track takes the data, which paces the
                    // loop at playback speed.
                    audioTrack.write(data, 0, data.length);
                    // Each decoded frame holds 320 bytes, 20 ms at 8000 Hz.
                    currentPosition += 20;
                    framesSinceProgress++;
                    // Progress goes out every 15 frames, 300 ms of audio; tempPosition freezes the
                    // value at posting time.
                    if (framesSinceProgress == 15) {
                        framesSinceProgress = 0;
                        final int tempPosition = currentPosition;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onProgressListener != null) {
                                    onProgressListener.onProgress(dataSource, tempPosition, length);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onStateListener != null) {
                            onStateListener.onError(dataSource);
                        }
                    }
                });

                e.printStackTrace();
            } finally {
                // Only the newest thread clears isPlaying, so a replaced thread cannot stop its
                // successor.
                if (Thread.currentThread() == playThread) {
                    isPlaying = false;
                }
                currentPosition = 0;
                amrDecoder.release();
                audioTrack.release();
                // Released last, so the next play thread starts only after this one's decoder and
                // track are freed.
                semaphore.release();
            }
        }
    };

    public interface OnProgressListener {
        /**
         *
         * @param dataSource 数据源(文件路径)
         * @param currentTime 当前播放的时间点，毫秒级
         * @param totalTime 文件的总时长，毫秒级
         */
        void onProgress(String dataSource, int currentTime, int totalTime);
    }

    /**
     * onStop follows only the end of data, not stop(); an exception leads to onError instead.
     */
    public interface OnStateListener {
        void onStart(String dataSource);

        void onStop(String dataSource);

        void onError(String dataSource);
    }
}
