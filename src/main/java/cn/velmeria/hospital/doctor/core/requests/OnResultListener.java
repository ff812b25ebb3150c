package cn.velmeria.hospital.doctor.core.requests;

/**
 * Single result of a {@link SimpleHttpRequester}: the status and the data (null unless the code
 * is 0 or 102 and the answer could be read), then onFinish.
 */
public interface OnResultListener<D> {
    void onResult(BaseResult result, D data);

    void onFinish();
}
