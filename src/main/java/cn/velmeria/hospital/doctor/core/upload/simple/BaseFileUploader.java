package cn.velmeria.hospital.doctor.core.upload.simple;

import app.upload.request.BaseUploadRequest;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

/**
 * Old name of the file upload ({@link BaseUploadRequest}): getUrl gives the upload address,
 * getOpType the operation id (also the task id), onPutParams the params; startUpload sends.
 */
public abstract class BaseFileUploader extends BaseUploadRequest {

    public BaseFileUploader(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    public void startUpload() {
        upload();
    }

    protected abstract String getUrl();

    protected abstract int getOpType();

    protected abstract void onPutParams(Map<String, Object> params);

    @Override
    protected String getUploadUrl() {
        return getUrl();
    }

    @Override
    protected int getBizType() {
        return getOpType();
    }

    @Override
    protected String getBizTypeName() {
        return String.valueOf(getOpType());
    }

    @Override
    protected void addParams(Map<String, Object> params) {
        onPutParams(params);
    }
}
