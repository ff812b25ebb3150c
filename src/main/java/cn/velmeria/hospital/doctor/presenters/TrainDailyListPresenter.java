/*
 * Pages through the training daily items of one student and training period for the list screen.
 * setTrainDetails must be called before getTrainDailyList, which sends the stored details' ids and
 * position with the caller's startId and pageSize to the repository. Results and failures both go
 * to showTrainDailyItems, failures with a null list, and every view call is skipped once destroy
 * has cleared the view.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.controllers.TrainDailyListController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;
import cn.velmeria.hospital.doctor.mvp.PresenterLifecycleHelper;

import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class TrainDailyListPresenter implements TrainDailyListController.Presenter {
    private TrainService repository;
    private TrainDailyListController.View view;

    private TrainDetails trainDetails;
    /**
     * Sent unchanged as its own argument of the list request; set only through setTrainDetails.
     */
    private int position;

    public TrainDailyListPresenter(TrainDailyListController.View view) {
        this.view = view;
        repository = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // pause and resume only forward to the static helper, which changes no state.
        PresenterLifecycleHelper.pausePresenter(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PresenterLifecycleHelper.resumePresenter(this);
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void getTrainDailyList(int startId, int pageSize) {
        // A null trainDetails throws here before any request is sent; the fixed 1 is passed
        // alongside the ids.
        repository.listTrainDailyItems(trainDetails.getPtId(), trainDetails.getPeriodId(), 1, trainDetails.getStudentId(), position, startId, pageSize, new ResultCallback<List<TrainDailyItem>>() {
            @Override
            public void onFail(ResponseStatus status) {
                super.onFail(status);
                if (view != null) {
                    // A null list tells the view the request failed, with the cause carried in
                    // status.
                    view.showTrainDailyItems(null, status);
                }
            }

            @Override
            public void onSuccess(List<TrainDailyItem> data, ResponseStatus status) {
                if (view != null) {
                    view.showTrainDailyItems(data, status);
                }
            }

            @Override
            public void onFinish() {
                // The view's finish hook runs whenever the callback finishes, whatever the
                // outcome, while the view is still attached.
                if (view != null) {
                    view.onTrainDailyItemsFinish();
                }
            }
        });
    }

    @Override
    public void setTrainDetails(TrainDetails trainDetails, int position) {
        this.trainDetails = trainDetails;
        this.position = position;
    }
}
