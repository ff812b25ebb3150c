/*
 * Listener for DataRequest: parsed data with status, an error status, then finish.
 */
package app.http;

public interface RequestCallback<D> {
    void onSuccess(D data, ResponseStatus status);
    void onError(ResponseStatus status);
    void onFinish();
}
