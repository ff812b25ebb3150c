/*
 * Declares the contract for the training detail screen. Presenter loads details for a TrainItem,
 * loads one course by record id and course id, and activates a course by task id. View shows the
 * details, the course details, and the result of activation as the task id paired with a
 * ResponseStatus.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import app.http.ResponseStatus;

public interface TrainDetailsController {

    /**
     * showActiveState returns the course task id along with the status, so the result can be
     * matched to the course it belongs to.
     */
    interface View {
        /**
         * 显示详情
         *
         * @param details
         */
        void showDetails(TrainDetails details);

        /**
         * 显示课程详情
         *
         * @param courseDetails
         */
        void showCourseDetails(TrainCourseDetails courseDetails);

        /**
         * 显示激活课程结果
         *
         * @param courseActiveTaskId
         * @param status
         */
        void showActiveState(String courseActiveTaskId, ResponseStatus status);

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();
    }

    /**
     * Each request takes a different key: a whole TrainItem, a pair of String ids, or a single
     * task id.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 获取详情请求
         *
         * @param trainItem
         */
        void getTrainDetails(TrainItem trainItem);

        /**
         * 获取课程详情
         *
         * @param recordId
         * @param trainCourseId
         */
        void getCourseDetails(String recordId, String trainCourseId);

        /**
         * 激活课程
         *
         * @param courseTaskId
         */
        void activeCourse(String courseTaskId);

        /**
         * Runs on ON_CREATE when observing a Lifecycle.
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
