/*
 * Forwards three independent requests for a training's detail screen to TrainRepository: the share
 * text for a URL, the course details for a pt and period, and the full training details for a list
 * item. It keeps no state except the view, which destroy clears. Each callback checks the view, so
 * replies that arrive after destroy are dropped. Only the share-text request reports failure to
 * the view; the other two show nothing when they fail.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.controllers.TrainDetailsController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;

public class TrainDetailsPresenter implements TrainDetailsController.Presenter {

    private TrainDetailsController.View view;
    private TrainService repository;

    public TrainDetailsPresenter(TrainDetailsController.View view){
        this.view = view;
        repository = TrainRepository.getInstance();
    }

    @Override
    public void activeCourse(String shareUrl) {
        // The view's active state is fed from the share text fetched for shareUrl, or from null
        // plus the status when the fetch fails.
        repository.getTrainShareText(shareUrl, new ResultCallback<String>() {
            @Override
            public void onFail(ResponseStatus responseStatus) {
                super.onFail(responseStatus);
                if (view != null) view.showActiveState(null, responseStatus);
            }

            @Override
            public void onSuccess(String s, ResponseStatus responseStatus) {
                if (view != null) view.showActiveState(s, responseStatus);
            }
        });
    }

    @Override
    public void getCourseDetails(String ptId, String periodId) {
        repository.getCourseDetails(ptId, periodId, new ResultCallback<TrainCourseDetails>() {
            @Override
            public void onSuccess(TrainCourseDetails trainCourseDetails, ResponseStatus responseStatus) {
                if (view != null) view.showCourseDetails(trainCourseDetails);
            }
        });
    }

    @Override
    public void getTrainDetails(TrainItem trainItem) {
        // A null item sends no request and leaves the view unchanged.
        if (trainItem != null){
            repository.getTrainDetails(trainItem.getPtId(), trainItem.getPeriodId(), new ResultCallback<TrainDetails>() {
                @Override
                public void onSuccess(TrainDetails trainDetails, ResponseStatus responseStatus) {
                    if (view != null) view.showDetails(trainDetails);
                }
            });
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {
        this.view = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
