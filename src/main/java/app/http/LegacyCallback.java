/*
 * A deprecated listener whose onSuccess takes the status before the data.
 */
package app.http;

@Deprecated
public interface LegacyCallback<Data> {
    void onSuccess(ResponseStatus status, Data data);
    void onError(ResponseStatus status);
    void onFinish();
}
