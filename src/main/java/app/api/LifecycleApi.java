package app.api;

import androidx.lifecycle.m_2;

import app.http.ResponseStatus;

/**
 * 生命周期中与数据刷新相关的接口.
 *
 */
public interface LifecycleApi extends m_2 {

    /**
     * Refresh progress and data progress are tracked as separate states.
     */
    ResponseStatus getRefreshState();

    ResponseStatus getDataState();
}
