/*
 * Stand-in for AndroidAudioConverter's IConvertCallback (cafe.adriel.androidaudioconverter, not
 * served by any registry here): only the members this app calls, written from its callers.
 */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {

    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
