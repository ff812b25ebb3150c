/*
 * Sends every subclass request to ServerConfig's base API address. Request building and callbacks
 * come from CallbackRequester.
 */
package cn.velmeria.hospital.doctor.core.requests;

import app.config.ServerConfig;

/**
 * Old requester of the client API (ops 100xxx).
 */
public abstract class BaseClientApiRequester<Data> extends CallbackRequester<Data> {

    public BaseClientApiRequester(OnResultCallback<Data> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseApiBase();
    }
}
