/*
 * Wraps AndroidAudioConverter in a chainable builder that shares one static load flag. init starts
 * loading the library, and its success callback sets the flag through setLoaded. create returns a
 * fresh instance whose setters return this. convert maps the integer format to an AudioFormat,
 * checks the flag and the three required fields, then starts the library conversion and relays its
 * result to the caller's ConvertCallback. Because loaded is static and only init's success
 * callback sets it, convert throws on every instance until that callback has run.
 */
package cn.velmeria.utils;

import android.app.Application;
import android.content.Context;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;
import cn.velmeria.doctorlibrary.util.log.Logger;

import java.io.File;

/**
 * 音频格式转换器<br>
 * 使用方法：
 * <pre>
 * AudioConverter.init(app)
 * AudioConverter.create(context).setSourceFile(path).setOutputFormat(2).setCallback(callback).convert()
 * </pre>
 */
public final class AudioConverter {
    private static String logTag = "b";
    @SuppressWarnings("FieldCanBeLocal")
    private Context context;
    private File sourceFile;
    // 1 AAC, 2 MP3, 3 M4A, 4 WMA, 5 WAV, 6 FLAC，其他值按MP3处理
    private int outputFormat = 2;
    private ConvertCallback callback;

    /**
     * Stays false after a load failure, so every later convert fails its state check.
     */
    private static boolean loaded;

    private AudioConverter(Context context) {
        this.context = context;
    }

    public interface ConvertCallback {
        void onFailure(Exception error);
        void onSuccess(File convertedFile);
    }

    /**
     * 在application中初始化转换库
     */
    public static void init(Application application) {
        // The outcome arrives through ILoadCallback; only onSuccess marks the library usable,
        // while onFailure only logs.
        AndroidAudioConverter.load(application, new ILoadCallback() {
            @Override
            public void onFailure(Exception error) {
                Logger.logE("tag_common", logTag + " FFmpeg is not supported by device");
            }

            @Override
            public void onSuccess() {
                setLoaded(true);
                Logger.logI("tag_common", logTag + " AndroidAudioConverter load success");
            }
        });
    }

    public static AudioConverter create(Context context) {
        return new AudioConverter(context);
    }


    public AudioConverter setOutputFormat(int format) {
        this.outputFormat = format;
        return this;
    }

    public AudioConverter setCallback(ConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置源文件
     */
    public AudioConverter setSourceFile(String sourceFile) {
        this.sourceFile = new File(sourceFile);
        return this;
    }

    /**
     * 执行转换，通过ConvertCallback回调处理结果
     */
    public void convert() {
        // Codes outside 1 to 6 fall back to MP3: 0 or 9 gives AudioFormat.MP3, the same as the
        // default 2.
        AudioFormat audioFormat;
        switch (outputFormat) {
            case 1:
                audioFormat = AudioFormat.AAC;
                break;
            case 2:
                audioFormat = AudioFormat.MP3;
                break;
            case 3:
                audioFormat = AudioFormat.M4A;
                break;
            case 4:
                audioFormat = AudioFormat.WMA;
                break;
            case 5:
                audioFormat = AudioFormat.WAV;
                break;
            case 6:
                audioFormat = AudioFormat.FLAC;
                break;
            default:
                audioFormat = AudioFormat.MP3;
                break;
        }
        // These checks run before any conversion starts. A missing init throws
        // IllegalStateException, a null context, file or callback throws NullPointerException on
        // the caller's thread, and in both cases the callback is not invoked.
        androidx.core.util.Preconditions.checkState(loaded, "u must call init in application");
        Preconditions.requireNonNull(context, "context can not be null");
        Preconditions.requireNonNull(sourceFile, "currentFile can not be null");
        Preconditions.requireNonNull(callback, "callback can not be null");

        // The anonymous callback reads the callback field when the library reports, then passes on
        // either the output file or the failure exception.
        AndroidAudioConverter.with(context).setFile(sourceFile).setFormat(audioFormat).setCallback(new IConvertCallback() {
            @Override public void onSuccess(File convertedFile) {
                callback.onSuccess(convertedFile);
            }

            @Override public void onFailure(Exception ex) {
                callback.onFailure(ex);
            }
        }).convert();
    }

    /**
     * Package-private, so only code in this package can change the shared flag.
     */
    static void setLoaded(boolean loaded) {
        AudioConverter.loaded = loaded;
    }
}
