/*
 * Drives a two-level list. onCreate fetches the training projects, and the view then asks for the
 * trains of a chosen project page by page through getTrainingList. Only getTrainingList shows and
 * hides a loading indicator; the project fetch runs without one. destroy nulls both the repository
 * and the view, and the callbacks check the view before they use it.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.controllers.TrainProjectListController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

/**
 * @描述 实训项目列表
 **/
public class TrainProjectListPresenter implements TrainProjectListController.Presenter {

    private TrainService repository;
    private TrainProjectListController.View view;

    public TrainProjectListPresenter(TrainProjectListController.View view){
        this.view = view;
        repository = TrainRepository.getInstance();
    }


    @Override
    public void onCreate() {
        getTrainingProjectList();
    }

    @Override
    public void destroy() {
        this.repository = null;
        this.view = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void getTrainingList(String ptId, int page, int pageSize) {
        // The loading indicator is shown before the request, and hiding it is left to onFinish
        // rather than onSuccess.
        view.showLoading();
        repository.listTrains(ptId, page, pageSize, new ResultCallback<List<TrainItem>>() {
            @Override
            public void onSuccess(List<TrainItem> trainItems, ResponseStatus responseStatus) {
                if (view != null){
                    // Each page's items are passed on as received; combining pages is up to the
                    // view.
                    view.setTrainList(trainItems);
                }
            }

            @Override
            public void onFinish() {
                if (view != null){
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void getTrainingProjectList() {
        // Projects are fetched without paging, and a null or empty result is dropped before it
        // reaches the view.
        repository.listTrainProjects(new ResultCallback<List<TrainProjectItem>>() {
           @Override
           public void onSuccess(List<TrainProjectItem> trainProjectItems, ResponseStatus responseStatus) {
               // The view picks the project and loads its trains.
               if (view != null && !CollectionUtils.isEmpty(trainProjectItems)){
                   view.setProjectList(trainProjectItems);
               }
           }
       });
    }
}
