package launch;

import android.os.Environment;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The phone's microphone and storage, as a device has them: storage is mounted, and each of the
 * host's AudioRecords hands out a 500 Hz tone at 8 kHz, 16-bit mono, no faster than a real
 * microphone (a read returns once its samples would have been heard since the first read).
 */
public final class Microphone {

    private Microphone() {
    }

    public static void on() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long start;
            private long samples;

            @Override
            public synchronized int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                if (samples == 0) {
                    start = System.nanoTime();
                }
                for (int i = 0; i < sizeInBytes / 2; i++, samples++) {
                    short sample = (short) (16000 * Math.sin(2 * Math.PI * 500 * samples / 8000));
                    audioData[offsetInBytes + 2 * i] = (byte) sample;
                    audioData[offsetInBytes + 2 * i + 1] = (byte) (sample >> 8);
                }
                long wait = start + samples * 125_000L - System.nanoTime();
                try {
                    Thread.sleep(Math.max(0, wait / 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }
}
