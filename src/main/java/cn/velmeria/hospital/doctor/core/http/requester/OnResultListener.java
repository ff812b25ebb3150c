package cn.velmeria.hospital.doctor.core.http.requester;

/**
 * Single result of a requester of this package: the status and the data, which is null unless
 * the code is 0 or 102 and the answer could be read.
 */
public interface OnResultListener<D> {
    void onResult(BaseResult result, D data);
}
