/*
 * Implements the lifecycle API with only its two state getters, which return what
 * LoadingStates.loadingStateIdle and loadingStateCancelled give for this instance.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.LifecycleApi;
import app.api.LoadingStates;
import app.http.ResponseStatus;

public class DRLocalDataSource implements LifecycleApi {
    @Override
    public ResponseStatus getDataState(){
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState(){
        return LoadingStates.loadingStateCancelled(this);
    }
}
