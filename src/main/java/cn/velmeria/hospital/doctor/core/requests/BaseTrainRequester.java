package cn.velmeria.hospital.doctor.core.requests;

import app.config.ServerConfig;

/**
 * Old requester of the training service (ops 302xxx).
 */
public abstract class BaseTrainRequester<Data> extends CallbackRequester<Data> {

    public BaseTrainRequester(OnResultCallback<Data> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseApiBase();
    }
}
