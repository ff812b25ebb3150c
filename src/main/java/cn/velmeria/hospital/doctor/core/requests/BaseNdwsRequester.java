/*
 * Sends subclass requests to ServerConfig's NDWS base address. Everything else is inherited from
 * CallbackRequester.
 */
package cn.velmeria.hospital.doctor.core.requests;

import app.config.ServerConfig;

/**
 * Old requester of the NDWS service.
 */
public abstract class BaseNdwsRequester<Data> extends CallbackRequester<Data> {

    public BaseNdwsRequester(OnResultCallback<Data> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String getUrl() {
        return ServerConfig.getNdwsBase();
    }
}
