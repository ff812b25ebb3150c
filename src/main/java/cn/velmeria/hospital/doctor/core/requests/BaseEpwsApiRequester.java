/*
 * Sends subclass requests to the address from AppConfig.getEpwsDoctorUrl, not to a ServerConfig
 * base.
 */
package cn.velmeria.hospital.doctor.core.requests;

import cn.velmeria.hospital.doctor.core.AppConfig;

/**
 * Old requester of the prescription service (ops 3010xx).
 */
public abstract class BaseEpwsApiRequester<Data> extends CallbackRequester<Data> {

    public BaseEpwsApiRequester(OnResultCallback<Data> onResultCallback) {
        super(onResultCallback);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getEpwsDoctorUrl();
    }
}
