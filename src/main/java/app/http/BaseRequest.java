package app.http;

import app.config.ServerConfig;

/**
 * Operation request of the client API (ops 10xxxx and 101xxx). Adds getCmd (operation id) and
 * getCommand (task id) to the hook names of {@link CallbackRequest}.
 */
public abstract class BaseRequest<D> extends CallbackRequest<D> {

    public BaseRequest(RequestCallback<D> callback) {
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
        return 0;
    }

    @Override
    String familyTag() {
        return getCommand();
    }

    protected String getCommand() {
        return String.valueOf(getOptType());
    }
}
