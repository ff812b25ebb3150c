package cn.velmeria.hospital.doctor.core.requests;

import app.http.RequestCallback;
import app.http.ResponseStatus;

/**
 * An {@link OnResultCallback} whose methods all do nothing, so a caller overrides only those it
 * needs. It is also a {@link RequestCallback}, so it can be handed to the repositories: their
 * answers reach onSuccess(D, BaseResult) and onFail(BaseResult).
 */
public class DefaultResultCallback<D> implements OnResultCallback<D>, RequestCallback<D> {

    @Override
    public void onSuccess(D data, BaseResult result) {
    }

    @Override
    public void onFail(BaseResult result) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(D data, ResponseStatus status) {
        onSuccess(data, toResult(status));
    }

    @Override
    public void onError(ResponseStatus status) {
        onFail(toResult(status));
    }

    private static BaseResult toResult(ResponseStatus status) {
        if (status == null || status instanceof BaseResult) {
            return (BaseResult) status;
        }
        BaseResult result = new BaseResult();
        result.setCode(status.getCode());
        result.setMessage(status.getMessage());
        result.setIsFinish(status.getIsFinish());
        result.setTotal(status.getTotal());
        return result;
    }
}
