package api;

import app.config.ServerConfig;
import app.http.CallbackRequest;
import app.http.HttpClientHolder;
import app.http.RequestCallback;

/**
 * Request of the inquiry service, addressed by path: getPath or getUrl gives the path below the
 * inquiry base. Params, answer and callback work as in {@link CallbackRequest}.
 */
public abstract class ApiRequest<D> extends CallbackRequest<D> {

    public ApiRequest(RequestCallback<D> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        return ServerConfig.getHlwyyApi39Base();
    }

    @Override
    public String getPath() {
        return getUrl();
    }

    public String getUrl() {
        return "";
    }

    /**
     * Id of the signed-in doctor, 0 when nobody is signed in.
     */
    protected int getDoctorUid() {
        return HttpClientHolder.currentUserId();
    }
}
