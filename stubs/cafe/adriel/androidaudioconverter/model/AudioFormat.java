/*
 * Stand-in for AndroidAudioConverter's AudioFormat (cafe.adriel.androidaudioconverter, not served by
 * any registry here): only the constants this app uses, written from its callers.
 */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    AAC,
    MP3,
    M4A,
    WMA,
    WAV,
    FLAC
}
