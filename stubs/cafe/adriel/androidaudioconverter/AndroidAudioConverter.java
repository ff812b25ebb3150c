/*
 * Stand-in for AndroidAudioConverter (cafe.adriel.androidaudioconverter, not served by any registry
 * here): only the members this app calls, written from its callers. The real library runs a device
 * FFmpeg binary; no such binary exists on this host, so loading and converting report failure.
 */
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;

public class AndroidAudioConverter {

    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    /**
     * Loads the FFmpeg binary. Without one on this host the callback hears onFailure.
     */
    public static void load(Context context, ILoadCallback callback) {
        callback.onFailure(new UnsupportedOperationException("FFmpeg is not available on this host"));
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * A missing or unreadable source fails as in the library; otherwise the conversion fails
     * because no FFmpeg binary is loaded.
     */
    public void convert() {
        if (audioFile == null || !audioFile.exists()) {
            callback.onFailure(new IOException("File not exists"));
            return;
        }
        if (!audioFile.canRead()) {
            callback.onFailure(new IOException("Can't read the file. Missing permission?"));
            return;
        }
        callback.onFailure(new IllegalStateException("FFmpeg is not loaded, cannot convert to " + format));
    }
}
