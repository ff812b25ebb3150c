/*
 * Presenter contract whose methods are called on the matching lifecycle events once it is added as
 * an observer to a Lifecycle; resume and pause default to empty, so implementers must write only
 * create and destroy.
 */
package cn.velmeria.hospital.doctor.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface IPresenter extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    default void resume(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    default void pause(){

    }

}
