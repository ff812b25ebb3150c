/*
 * Loads the paged list of students in one training period for a given role. setTrainDetails
 * supplies both the period and the role. getTrainStudentList sends nothing until the details are
 * set, and it passes page and size straight to the repository. Success and failure both reach
 * showTrainStudentList, failure with a null list plus the status, and onLoadFinish lets the view
 * end its loading state. onCreate and destroy do nothing here, so loading starts only when the
 * view asks for a page.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.controllers.TrainStudentListController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;
import cn.velmeria.hospital.doctor.mvp.PresenterLifecycleHelper;

import java.util.List;

public class TrainStudentListPresenter implements TrainStudentListController.Presenter {

    private TrainStudentListController.View view;
    private TrainService repository;
    private TrainDetails trainDetails;
    /**
     * Sent unchanged with every list request; it stays 0 until setTrainDetails sets it.
     */
    private int role;

    public TrainStudentListPresenter(TrainStudentListController.View view){
        this.view = view;
        this.repository = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {

    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // The lifecycle calls pause and resume through the annotations, and both delegate to the
        // shared helper.
        PresenterLifecycleHelper.pausePresenter(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PresenterLifecycleHelper.resumePresenter(this);
    }

    @Override
    public void getTrainStudentList(int page, int size) {
        if (this.trainDetails != null){
            // The list is filtered by pt id, period id and role, and paging follows the caller's
            // page and size.
            repository.listTrainStudents(trainDetails.getPtId(), trainDetails.getPeriodId(), role,
                    page, size,new ResultCallback<List<TrainStudentItem>>() {
                        @Override
                        public void onFail(ResponseStatus responseStatus) {
                            super.onFail(responseStatus);
                            // A null list together with the status marks a failed page for the
                            // view.
                            view.showTrainStudentList(null, responseStatus);
                        }

                        @Override
                        public void onSuccess(List<TrainStudentItem> trainStudentItems, ResponseStatus responseStatus) {
                            view.showTrainStudentList(trainStudentItems, responseStatus);
                        }

                        @Override
                        public void onFinish() {
                            view.onLoadFinish();
                        }
                    });
        }
    }

    @Override
    public void setTrainDetails(TrainDetails trainDetails, int role) {
        this.trainDetails = trainDetails;
        this.role = role;
    }
}
