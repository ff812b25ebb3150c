/*
 * Declares the contract for the training project list screen. Presenter loads the project list,
 * then the trainings of a chosen project page by page. View shows both lists, manages its loading,
 * retry and error states, and opens the detail screen for a TrainItem.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;
import cn.velmeria.hospital.doctor.mvp.PresenterHost;

import java.util.List;

public interface TrainProjectListController {

    /**
     * Unlike the other Views in this package, this one extends PresenterHost, and it exposes
     * loading, retry and error states directly.
     */
    interface View extends PresenterHost {


        /**
         * Declared first here without documentation, but it plays the same role as context() in
         * the other Views.
         */
        FragmentActivity context();

        /**
         * 展示项目列表
         *
         * @param trainingProjectItemList 项目集合
         */
        void setProjectList(List<TrainProjectItem> trainingProjectItemList);

        /**
         * 展示培训列表
         *
         * @param trainingItemList 培训项目集合
         */
        void setTrainList(List<TrainItem> trainingItemList);

        /**
         * 隐藏重试
         */
        void hideRetry();

        /**
         * 展示可重试
         */
        void showRetry();

        /**
         * 展示错误
         *
         * @param msg 错误信息
         */
        void showError(String msg);

        /**
         * 隐藏加载
         */
        void hideLoading();

        /**
         * 展示加载
         */
        void showLoading();

        /**
         * 跳转到详情页
         *
         * @param trainingItem item
         */
        void startDetailActivity(TrainItem trainingItem);

    }

    /**
     * getTrainingList is scoped to one projectId, with pageIndex choosing the page and pageNumber
     * giving the number of items per page.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 获取培训项目列表
         */
        void getTrainingProjectList();


        /**
         * 获取培训列表
         *
         * @param projectId  培训项目项目id
         * @param pageIndex  页码
         * @param pageNumber 页面条数
         */
        void getTrainingList(String projectId, int pageIndex, int pageNumber);


        /**
         * Runs on ON_CREATE through its annotation.
         */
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

    }
}
