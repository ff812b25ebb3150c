package callback;

/**
 * Errors of the camera view.
 */
public interface CameraErrorListener {

    /**
     * The camera could not be used.
     */
    void onError();

    /**
     * The camera could not be opened because the app may not use it.
     */
    void onPermissionError();
}
