/*
 * Abstract presenter base whose four hooks carry lifecycle-event annotations, so once a subclass
 * instance is added as an observer to a Lifecycle, each hook runs on its matching event.
 */
package cn.velmeria.hospital.doctor.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class BasePresenter<V> implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected abstract void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected abstract void destroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected abstract void resume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected abstract void pause();
}
