package app.http;

/**
 * A {@link RequestCallback} whose every method may be left out. The error hook goes by several
 * names: onError calls onFailed, which calls onFail, which calls onFailure, so overriding any one
 * of them receives the error. onSuccess calls onResult. onStart is called before the request is
 * sent.
 */
public abstract class ResultCallback<D> implements RequestCallback<D> {

    /**
     * Called before the request is sent, with a status whose state is 1 (loading).
     */
    public void onStart(ResponseStatus status) {
    }

    @Override
    public void onSuccess(D data, ResponseStatus status) {
        onResult(data, status);
    }

    public void onResult(D data, ResponseStatus status) {
    }

    @Override
    public void onError(ResponseStatus status) {
        onFailed(status);
    }

    public void onFailed(ResponseStatus status) {
        onFail(status);
    }

    public void onFail(ResponseStatus status) {
        onFailure(status);
    }

    public void onFailure(ResponseStatus status) {
    }

    @Override
    public void onFinish() {
    }
}
