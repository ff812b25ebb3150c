/*
 * Loads training statistics for a teacher's view of one training period. It passes them to the
 * view together with the TrainDetails that were used to request them. setTrainDetails must come
 * before onCreate, because onCreate calls getDailyList and that sends nothing while trainDetails
 * is null. The annotations tie pause and resume to the host lifecycle, and both delegate to
 * PresenterLifecycleHelper.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.controllers.TrainDetailsTeacherController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;
import cn.velmeria.hospital.doctor.mvp.PresenterLifecycleHelper;

public class TrainDetailTeacherPresenter implements TrainDetailsTeacherController.Presenter {

    private TrainDetailsTeacherController.View view;
    private TrainService repository;
    private TrainDetails trainDetails;

    public TrainDetailTeacherPresenter(TrainDetailsTeacherController.View view){
        this.view = view;
        repository = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {
        getDailyList();
    }

    @Override
    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    @Override
    public void destroy() {
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // The lifecycle calls this on ON_PAUSE through the annotation, and the shared helper does
        // the actual pausing.
        PresenterLifecycleHelper.pausePresenter(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PresenterLifecycleHelper.resumePresenter(this);
    }

    @Override
    public void getDailyList() {
        if (this.trainDetails != null){
            // The statistics are keyed by the pt and period ids only; no student id is sent.
            repository.getTrainStatistics(trainDetails.getPtId(), trainDetails.getPeriodId(), new ResultCallback<TrainStatistics>() {
                @Override
                public void onFail(ResponseStatus responseStatus) {
                    super.onFail(responseStatus);
                    // On failure the view's statistics are cleared by passing null for both
                    // arguments.
                    view.showStatistics(null, null);
                }

                @Override
                public void onSuccess(TrainStatistics trainStatistics, ResponseStatus responseStatus) {
                    // The details go along with the statistics, so the view can render both from
                    // one call.
                    view.showStatistics(trainStatistics, trainDetails);
                }
            });
        }
    }
}
