package cn.velmeria.hospital.doctor.core.requests;

import app.config.ServerConfig;

/**
 * Old requester of the client API (ops 1005xx and later).
 */
public abstract class BaseApiUrlRequester<Data> extends CallbackRequester<Data> {

    public BaseApiUrlRequester(OnResultCallback<Data> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseApiBase();
    }
}
