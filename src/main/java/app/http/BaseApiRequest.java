package app.http;

import java.util.HashMap;
import java.util.Map;

import app.config.ServerConfig;

/**
 * Request of the gateway services: either an operation request (getRequestCode, getApiVersion)
 * or a path request (getPath), with the hook names of {@link CallbackRequest}. When
 * putQueryParams puts anything, the request goes as a GET with every param in the query;
 * otherwise the params are posted as a JSON body.
 */
public abstract class BaseApiRequest<D> extends CallbackRequest<D> {

    public BaseApiRequest(RequestCallback<D> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        return ServerConfig.getBaseApiBase();
    }

    @Override
    boolean sendsQuery() {
        Map<String, Object> query = new HashMap<>();
        putQueryParams(query);
        return !query.isEmpty();
    }
}
