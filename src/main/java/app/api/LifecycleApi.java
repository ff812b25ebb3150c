/*
 * Adds refresh and data status getters to an Android lifecycle observer.
 */
package app.api;

import androidx.lifecycle.LifecycleObserver;

import app.http.ResponseStatus;

/**
 * 生命周期中与数据刷新相关的接口.
 *
 */
public interface LifecycleApi extends LifecycleObserver {

    ResponseStatus getRefreshState();

    ResponseStatus getDataState();
}
