/*
 * Declares the contract for the course section screen. Presenter requests section details, quiz
 * questions, answer submission, certificate data and a study-finished report, and View shows each
 * result through a matching callback. The section-level requests name a section by courseId,
 * courseSectionId and trainRecordId. The certificate request needs only courseId, and the finish
 * report leaves out trainRecordId. Both submissions return a ResponseStatus rather than data.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import java.util.List;

import app.http.ResponseStatus;

public interface TrainCourseDetailsController {

    /**
     * commitSuccess and commitStudyFinish both take a ResponseStatus, so an implementation tells
     * the two submissions apart by which callback fires, not by the payload.
     */
    interface View {

        /**
         * 显示课程详情
         *
         * @param courseSectionDetails
         */
        void showCourseSection(TrainCourseSectionDetails courseSectionDetails);

        /**
         * 显示测试题
         *
         * @param questionItemList
         */
        void showQuestions(List<TrainCourseQuestionItem> questionItemList);

        /**
         * 测试题提交成功
         *
         * @param status
         */
        void commitSuccess(ResponseStatus status);

        /**
         * 提交学习完成
         *
         * @param status
         */
        void commitStudyFinish(ResponseStatus status);

        /**
         * 显示课程证书
         *
         * @param certificateInfo
         */
        void showCourseCertificates(TrainCourseCertificate certificateInfo);

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * Every id here is a String. commitCourseAnswer takes a single questionId and a single answer
     * string per call. Swapping the String arguments still compiles, so their order must follow
     * the declarations.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 获取课程详情
         *
         * @param courseId
         * @param courseSectionId
         * @param trainRecordId
         */
        void getCourseSection(String courseId, String courseSectionId, String trainRecordId);

        /**
         * 获取测试题
         *
         * @param courseId
         * @param courseSectionId
         * @param trainRecordId
         */
        void getQuestions(String courseId, String courseSectionId, String trainRecordId);

        /**
         * 提交测试试卷
         *
         * @param courseId
         * @param courseSectionId
         * @param trainRecordId
         * @param questionId
         * @param answer
         */
        void commitCourseAnswer(String courseId, String courseSectionId, String trainRecordId, String questionId, String answer);

        /**
         * 获取课程信息
         *
         * @param courseId
         */
        void getCourseCertificates(String courseId);

        /**
         * 上传学习完成
         *
         * @param courseId
         * @param courseSectionId
         */
        void commitStudyFinish(String courseId, String courseSectionId);

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        @Override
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
