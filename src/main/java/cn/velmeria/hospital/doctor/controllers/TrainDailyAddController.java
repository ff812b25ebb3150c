/*
 * Declares the contract for editing a training log entry that has a picture. Presenter uploads a
 * local file with uploadPic and saves title, content and picture URL with updateTrainDaily. View
 * receives the upload result as a path and URL pair, the save result as a message plus
 * ResponseStatus, and a separate onSubmitFinish. It also shows a TrainDaily.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import app.http.ResponseStatus;

public interface TrainDailyAddController {

    /**
     * onPicUploadSuccess returns the local file path next to the remote URL, so each URL can be
     * matched to the file it came from. onSubmitFinish is declared apart from onSubmitSuccess.
     */
    interface View {

        /**
         * 显示培训日志
         *
         * @param trainDaily
         */
        void showTrainDaily(TrainDaily trainDaily);

        /**
         * 上传图片成功回调
         *
         * @param filePath
         * @param picUrl
         */
        void onPicUploadSuccess(String filePath, String picUrl);

        /**
         * 提交培训日志
         *
         * @param msg
         * @param status
         */
        void onSubmitSuccess(String msg, ResponseStatus status);

        /**
         * 提交结束
         */
        void onSubmitFinish();

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * updateTrainDaily keys the entry by an int trainingRecordStepId, while the picture goes as
     * one URL string.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 修改培训日志
         *
         * @param trainingRecordStepId
         * @param title
         * @param content
         * @param pictureUrl
         */
        void updateTrainDaily(int trainingRecordStepId, String title, String content, String pictureUrl);

        /**
         * 培训日志图片上传
         *
         * @param filePath
         */
        void uploadPic(String filePath);

        /**
         * Called on ON_CREATE when the presenter is registered as a lifecycle observer.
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
