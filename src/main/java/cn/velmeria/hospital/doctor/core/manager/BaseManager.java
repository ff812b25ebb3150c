package cn.velmeria.hospital.doctor.core.manager;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

/**
 * Base of the managers the application creates once each. After creating a manager the
 * application calls {@link #onManagerCreate(AppApplication)} and then {@link #init(AppApplication)};
 * a manager overrides whichever of the two it needs.
 */
public abstract class BaseManager {

    public void onManagerCreate(AppApplication application) {
    }

    public void init(AppApplication application) {
    }

    /**
     * 获取其他管理器
     */
    protected <T> T getManager(Class<T> cls) {
        return AppApplication.getInstance().getManager(cls);
    }

    /**
     * A repository callback that hands its outcome to an old-style result listener: the status as
     * its result, the data only on success.
     */
    protected static <D> RequestCallback<D> toCallback(final OnResultListener<D> listener) {
        return new RequestCallback<D>() {
            @Override
            public void onSuccess(D data, ResponseStatus status) {
                listener.onResult(toResult(status), data);
            }

            @Override
            public void onError(ResponseStatus status) {
                listener.onResult(toResult(status), null);
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * 将请求状态转换为旧版结果
     */
    protected static BaseResult toResult(ResponseStatus status) {
        BaseResult result = new BaseResult();
        result.setCode(status.getCode());
        result.setMessage(status.getMessage());
        return result;
    }
}
