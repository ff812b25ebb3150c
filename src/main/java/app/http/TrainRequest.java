package app.http;

import app.config.ServerConfig;

/**
 * Operation request of the training service (ops 302xxx), with the hook names of
 * {@link CallbackRequest}.
 */
public abstract class TrainRequest<D> extends CallbackRequest<D> {

    public TrainRequest(RequestCallback<D> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        return ServerConfig.getBaseApiBase();
    }
}
