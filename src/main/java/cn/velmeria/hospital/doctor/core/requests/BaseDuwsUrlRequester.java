/*
 * Sends subclass requests to ServerConfig's base API address, the same address the client-API
 * requesters use.
 */
package cn.velmeria.hospital.doctor.core.requests;

import app.config.ServerConfig;

/**
 * Old requester of the account service.
 */
public abstract class BaseDuwsUrlRequester<Data> extends CallbackRequester<Data> {

    public BaseDuwsUrlRequester(OnResultCallback<Data> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseApiBase();
    }
}
