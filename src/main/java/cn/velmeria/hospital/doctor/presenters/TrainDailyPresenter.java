/*
 * Loads and deletes one training daily log entry for the screen behind TrainDailyController.View.
 * The caller must pass in the list entry through setTrainDailyItem before onCreate, because
 * loadDaily and deleteTrainDaily both do nothing while trainDailyItem is null. onCreate fetches
 * the log from TrainRepository and hands it to the view. deleteTrainDaily resubmits the entry's
 * ids through submitTrainApplication and tells the view when it succeeds. destroy clears the view,
 * so network callbacks that arrive late skip it.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.controllers.TrainDailyController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;

import com.blankj.utilcode.util.ToastUtils;

public class TrainDailyPresenter implements TrainDailyController.Presenter {

    private TrainDailyController.View view;
    private TrainService repository;
    /**
     * Identifies the log to work on; its ids key both the fetch and the delete request.
     */
    private TrainDailyItem trainDailyItem;

    public TrainDailyPresenter(TrainDailyController.View view){
        this.view = view;
        this.repository = TrainRepository.getInstance();
    }


    @Override
    public void deleteTrainDaily(int learnType, String title, String content, String attach) {
        if (trainDailyItem != null){
            // The delete goes through the same submission call used for an application, with 2 as
            // the first argument, the entry's learn, student, pt, period and place ids, and the
            // caller's type, title, content and attachment.
            repository.submitTrainApplication(2, trainDailyItem.getLearnId(), trainDailyItem.getStudentId(), trainDailyItem.getPtId(),
                    trainDailyItem.getPeriodId(), trainDailyItem.getPlaceId(), learnType, title, content, attach, new ResultCallback<String>() {
                        @Override
                        public void onFail(ResponseStatus responseStatus) {
                            super.onFail(responseStatus);
                            // A failed delete shows only a short toast; the view is not told about
                            // it.
                            ToastUtils.showShort("删除实训日志失败，请稍后重试");
                        }

                        @Override
                        public void onSuccess(String s, ResponseStatus responseStatus) {
                            if (view != null) {
                                view.dailyDeleteSuccess();
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate() {
        loadDaily();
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

    public void setTrainDailyItem(TrainDailyItem trainDailyItem) {
        this.trainDailyItem = trainDailyItem;
    }

    public void loadDaily(){
        if (this.trainDailyItem != null){
            repository.getTrainDaily(trainDailyItem.getPtId(), trainDailyItem.getPeriodId(),
                    trainDailyItem.getLearnId(), new ResultCallback<TrainDaily>() {
                        @Override
                        public void onSuccess(TrainDaily trainDailys, ResponseStatus responseStatus) {
                            // A null body is dropped, so the view keeps whatever it already shows.
                            if (trainDailys != null && view != null){
                                view.showTrainDaily(trainDailys);
                            }
                        }
                    });
        }
    }
}
