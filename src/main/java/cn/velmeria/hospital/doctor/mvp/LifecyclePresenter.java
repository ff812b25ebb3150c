/*
 * Presenter contract whose four methods are bound to the ON_CREATE, ON_RESUME, ON_PAUSE and
 * ON_DESTROY events of any Lifecycle that adds the presenter as an observer.
 */
package cn.velmeria.hospital.doctor.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface LifecyclePresenter extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume();


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

}
