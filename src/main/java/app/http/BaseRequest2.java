package app.http;

import app.config.ServerConfig;

/**
 * Operation request of the client API (ops 100xxx). Adds getCmd and getCommand, both operation
 * ids here, to the hook names of {@link CallbackRequest}; a subclass may give its path through
 * getPath.
 */
public abstract class BaseRequest2<D> extends CallbackRequest<D> {

    public BaseRequest2(RequestCallback<D> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        return ServerConfig.getBaseApiBase();
    }

    @Override
    int familyType() {
        return getCmd();
    }

    protected int getCmd() {
        return getCommand();
    }

    protected int getCommand() {
        return 0;
    }
}
