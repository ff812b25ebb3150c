package cn.velmeria.hospital.doctor.core.requests;

/**
 * An {@link OnResultCallback} whose methods all do nothing, so a caller overrides only those it
 * needs.
 */
public class DefaultResultCallback<D> implements OnResultCallback<D> {

    @Override
    public void onSuccess(D data, BaseResult result) {
    }

    @Override
    public void onFail(BaseResult result) {
    }

    @Override
    public void onFinish() {
    }
}
