/*
 * Declares the contract for a student's sign-in history. Presenter loads the history page by page.
 * View shows the student's TrainStudent record, each list of TrainSignItem entries, and supplies
 * its FragmentActivity.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import java.util.List;

public interface TrainSignInHisController {

    /**
     * The student record and the sign list arrive through separate callbacks, so either can come
     * first.
     */
    interface View {

        /**
         * 显示学员信息
         *
         * @param trainingStudent 学员信息
         */
        void showSignInfo(TrainStudent trainingStudent);

        /**
         * 显示签到列表
         *
         * @param trainingSignItemList
         */
        void showSignList(List<TrainSignItem> trainingSignItemList);

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * requestState is a plain int defined by the implementation, and pageIndex selects the page.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 获取签到列表
         *
         * @param requestState 请求状态
         * @param pageIndex    页码
         */
        void getSignList(int requestState, int pageIndex);

        /**
         * Triggered by ON_CREATE.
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
