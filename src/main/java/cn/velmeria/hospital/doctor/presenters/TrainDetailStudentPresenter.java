/*
 * Backs a screen for one student in a training period: the student's details, their paged daily
 * logs, and a change to their sign-in times. Every request is keyed by the TrainDetails set
 * through setTrainDetails. getStudent and getTrainList send nothing while it is null. Results and
 * failures both reach the view; failures carry a null payload plus the ResponseStatus, so the view
 * can tell the two apart. destroy nulls the view, and each callback checks for that first.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.controllers.TrainDetailsStudentController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;

import java.util.List;

public class TrainDetailStudentPresenter implements TrainDetailsStudentController.Presenter {

    private TrainDetailsStudentController.View view;
    private TrainService repository;
    private TrainDetails trainDetails;

    public TrainDetailStudentPresenter(TrainDetailsStudentController.View view){
        this.view = view;
        this.repository = TrainRepository.getInstance();
    }

    @Override
    public void setStudengSignInDate(String entrance, String out) {
        // trainDetails must be set before this call, because it is read here without a null check.
        repository.signInTrain(trainDetails.getStudentId(), entrance, out, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid, ResponseStatus responseStatus) {
                if (view != null) {
                    // Only success reaches the view, and the ResponseStatus is passed along with
                    // it.
                    view.showChangeStudentTime(responseStatus);
                }
            }
        });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void getStudent() {
        if (trainDetails != null){
            repository.getTrainStudent(trainDetails.getStudentId(), trainDetails.getPtId(), trainDetails.getPeriodId(), new ResultCallback<TrainStudent>() {
                @Override
                public void onFail(ResponseStatus responseStatus) {
                    super.onFail(responseStatus);
                    if (view != null) {
                        // A null student together with the status marks a failed load.
                        view.showStudentDetails(null, responseStatus);
                    }
                }

                @Override
                public void onSuccess(TrainStudent trainStudent, ResponseStatus responseStatus) {
                    if (view != null) {
                        view.showStudentDetails(trainStudent, responseStatus);
                    }
                }
            });
        }
    }

    @Override
    public void getTrainList(int page, int size) {
        if (this.trainDetails != null){
            // Lists this student's daily logs for the pt and period one page at a time; the 2 and
            // -1 arguments are fixed for this screen.
            repository.listTrainDailyItems(trainDetails.getPtId(), trainDetails.getPeriodId(), 2,
                    trainDetails.getStudentId(), -1, page, size, new ResultCallback<List<TrainDailyItem>>() {
                        @Override
                        public void onFail(ResponseStatus responseStatus) {
                            super.onFail(responseStatus);
                            if (view != null) {
                                view.showTrainDailyItems(null, responseStatus);
                            }
                        }

                        @Override
                        public void onSuccess(List<TrainDailyItem> trainDailyItems, ResponseStatus responseStatus) {
                            if (view != null) {
                                view.showTrainDailyItems(trainDailyItems, responseStatus);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (view != null) {
                                // Lets the view end its loading state through a hook that is
                                // separate from onSuccess and onFail.
                                view.onTrainDailyListFinish();
                            }
                        }
                    });
        }
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }
}
