/*
 * Static pause and resume helpers that presenters call from their own hooks; neither body reads
 * the presenter or changes any state.
 */
package cn.velmeria.hospital.doctor.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public final class PresenterLifecycleHelper {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void resumePresenter(final LifecyclePresenter presenter){
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void pausePresenter(final LifecyclePresenter presenter){
    }
}
