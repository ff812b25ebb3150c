/*
 * Declares the contract for one student's training screen. Presenter loads paged log entries, the
 * student's details, and a sign-in date change for a record. View receives log pages and student
 * details, each with a ResponseStatus, a separate end-of-list signal, the TrainItem itself, and
 * the outcome of the date change.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import java.util.List;

import app.http.ResponseStatus;

public interface TrainDetailsStudentController {

    /**
     * showTrainDailyItems and showStudentDetails both carry a ResponseStatus next to their data.
     * onTrainDailyListFinish is declared apart from the page callback.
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
         * 显示培训
         *
         * @param trainItem
         */
        void showTrain(TrainItem trainItem);

        /**
         * 显示学员信息
         *
         * @param student
         * @param responseStatus
         */
        void showStudentDetails(TrainStudent student, ResponseStatus responseStatus);

        /**
         * 培训日志列表获取结束
         */
        void onTrainDailyListFinish();

        /**
         * 学员修改入组时间
         *
         * @param status
         */
        void showChangeStudentTime(ResponseStatus status);

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * getStudent takes no arguments. setStudengSignInDate passes recordId and signDate as Strings,
     * and this contract fixes no date format. requestState in getTrainList is a plain int whose
     * values are set by the implementation.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 获取培训日志列表
         *
         * @param requestState 请求状态
         * @param pageIndex    页码
         */
        void getTrainList(int requestState, int pageIndex);

        /**
         * 获取学员信息
         */
        void getStudent();

        /**
         * 设置学员入组时间
         *
         * @param recordId
         * @param signDate
         */
        void setStudengSignInDate(String recordId, String signDate);

        /**
         * Runs on ON_CREATE once the presenter is an observer.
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

        /**
         * 页面退出回调
         */
        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();

    }
}
