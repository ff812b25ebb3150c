/*
 * Stand-in for AndroidAudioConverter's ILoadCallback (cafe.adriel.androidaudioconverter, not served
 * by any registry here): only the members this app calls, written from its callers.
 */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception error);
}
