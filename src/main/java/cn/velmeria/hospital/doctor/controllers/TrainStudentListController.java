/*
 * Defines the contract for a screen listing students in a training: the presenter loads the list
 * from a request type and an id and can set training details for a list position, while the view
 * receives the items with a ResponseStatus, has a separate load-finished callback and exposes its
 * host FragmentActivity.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import app.http.ResponseStatus;

import java.util.List;

public interface TrainStudentListController {

    /**
     * The OnLifecycleEvent annotations let an implementation added as a lifecycle observer be
     * called on the host's create, resume, pause and destroy events without the view invoking
     * them.
     */
    interface Presenter extends LifecyclePresenter {
        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate();

        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void resume();

        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void pause();

        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();

        void getTrainStudentList(int requestType, int pcId);
        void setTrainDetails(TrainDetails trainDetails, int position);
    }

    interface View {
        void showTrainStudentList(List<TrainStudentItem> mList, ResponseStatus status);
        void onLoadFinish();
        FragmentActivity context();
    }
}
