/*
 * Declares the contract for the detail screen of one training log entry. View shows a TrainDaily,
 * is told of a successful delete through dailyDeleteSuccess, and supplies its FragmentActivity.
 * Presenter's one request of its own is deleteTrainDaily.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

public interface TrainDailyController {

    interface View {

        /**
         * 培训日志详情
         *
         * @param trainDaily 培训日志
         */
        void showTrainDaily(TrainDaily trainDaily);

        /**
         * 删除培训日志成功回调
         */
        void dailyDeleteSuccess();

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * The sector id is an int, but the record, step and cycle ids are Strings. Swapping the three
     * Strings still compiles, so the argument order must match this declaration.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 删除培训日志
         *
         * @param trainSectorId      培训期次Id
         * @param trainingRecordId   培训记录Id
         * @param trainingRecordStepId 培训日志Id
         * @param trainCyclePrimaryId  日志周期主键id
         */
        void deleteTrainDaily(int trainSectorId, String trainingRecordId, String trainingRecordStepId, String trainCyclePrimaryId);

        /**
         * Triggered by ON_CREATE once the presenter is added as an observer.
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
