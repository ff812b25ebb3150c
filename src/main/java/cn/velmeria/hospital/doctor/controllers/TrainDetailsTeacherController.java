/*
 * Declares the contract for the teacher's view of a training. Presenter receives TrainDetails
 * through setTrainDetails and requests log completion with getDailyList. View receives the
 * statistics together with the details and supplies its FragmentActivity.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

public interface TrainDetailsTeacherController {

    /**
     * showStatistics delivers the statistics and the TrainDetails in one call.
     */
    interface View {

        /**
         * 显示学习统计
         *
         * @param statistics 日志完成信息
         * @param trainingDetails
         */
        void showStatistics(TrainStatistics statistics , TrainDetails trainingDetails);

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * getDailyList takes no arguments, so setTrainDetails is the only way this contract passes a
     * training in.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 获取日志完成情况
         */
        void getDailyList();

        /**
         * set training details (设置培训详情)
         *
         * @param trainingDetails trainingDetails
         */
        void setTrainDetails(TrainDetails trainingDetails);

        /**
         * Bound to ON_CREATE.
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
