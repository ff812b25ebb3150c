/*
 * Declares the contract for a paged list of training log entries. Presenter receives TrainDetails
 * and a role through setTrainDetails, and loads pages by request state and page index. View
 * receives each page with its ResponseStatus, a separate end-of-load signal and a refresh hook.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import java.util.List;

import app.http.ResponseStatus;

public interface TrainDailyListController {

    /**
     * The end of loading is signalled by its own callback, apart from the page data and its
     * status.
     */
    interface View {

        /**
         * 显示培训日志列表
         *
         * @param trainDailyItemList
         * @param responseStatus
         */
        void showTrainDailyItems(List<TrainDailyItem> trainDailyItemList, ResponseStatus responseStatus);

        /**
         * 培训日志列表获取结束
         */
        void onTrainDailyItemsFinish();

        /**
         * 刷新
         */
        void refresh();

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * requestState and role are plain ints, and this contract does not define their values.
     * pageIndex selects which page getTrainDailyList asks for.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 获取培训日志列表
         *
         * @param requestState 请求状态
         * @param pageIndex    页码
         */
        void getTrainDailyList(int requestState, int pageIndex);

        /**
         * set training details (设置学员培训详情)
         *
         * @param trainingDetails trainingDetails
         * @param role  用户角色
         */
        void setTrainDetails(TrainDetails trainingDetails, int role);

        /**
         * Runs on ON_CREATE through its OnLifecycleEvent binding.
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
