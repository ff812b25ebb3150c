/*
 * Submits a course evaluation for one training daily item and reports the outcome to the view.
 * setTrainDailyItem must be called before submitTrainComment, which reads the item's getPtId,
 * getPeriodId and getLearnId values; success and failure both end in the view's submitSuccess with
 * the response status.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;

import cn.velmeria.hospital.doctor.controllers.TrainCommentController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class TrainCommentPresenter implements TrainCommentController.Presenter {

    private TrainCommentController.View view;
    private TrainService repository;
    private TrainDailyItem trainDailyItem;

    public TrainCommentPresenter(TrainCommentController.View view) {
        this.view = view;
        repository = TrainRepository.getInstance();
    }

    @Override
    public void setTrainDailyItem(TrainDailyItem trainDailyItem) {
        this.trainDailyItem = trainDailyItem;
    }

    @Override
    public void submitTrainComment(String isAnonymity, String commentContent) {
        // A null item at this point throws before any request is sent; isAnonymity and
        // commentContent are passed on unchanged.
        repository.submitCourseEvaluation(trainDailyItem.getPtId(), trainDailyItem.getPeriodId(), trainDailyItem.getLearnId(),
                isAnonymity, commentContent, new ResultCallback<Void>() {

                    @Override
                    public void onFail(ResponseStatus status) {
                        super.onFail(status);
                        // Failure also reports through submitSuccess, whose status carries the
                        // server's code and message.
                        view.submitSuccess(status);
                    }

                    @Override
                    public void onSuccess(Void data, ResponseStatus status) {
                        view.submitSuccess(status);
                    }
                });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
