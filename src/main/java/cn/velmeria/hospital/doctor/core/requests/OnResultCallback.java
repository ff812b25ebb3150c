package cn.velmeria.hospital.doctor.core.requests;

/**
 * Outcome of an old requester: onSuccess with the parsed data on code 0, onFail otherwise, then
 * onFinish.
 */
public interface OnResultCallback<D> {
    void onSuccess(D data, BaseResult result);

    void onFail(BaseResult result);

    void onFinish();
}
