/*
 * Declares the contract for commenting on a training log entry. Presenter holds a TrainDailyItem
 * set through setTrainDailyItem and submits a comment by task id and text. View receives a
 * ResponseStatus in submitSuccess and supplies its FragmentActivity.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import app.http.ResponseStatus;

public interface TrainCommentController {

    interface View {
        /**
         * This is the only result callback. It carries a ResponseStatus, not the saved comment.
         */
        void submitSuccess(ResponseStatus status);

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * Only setTrainDailyItem and submitTrainComment are new here. The rest re-declare
     * LifecyclePresenter methods so each can carry its lifecycle annotation.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 设置培训日志
         *
         * @param trainDailyItem
         */
        void setTrainDailyItem(TrainDailyItem trainDailyItem);

        /**
         * 提交评论
         *
         * @param remarkTaskId
         * @param content
         */
        void submitTrainComment(String remarkTaskId, String content);

        /**
         * Runs on ON_CREATE once the presenter is observing a Lifecycle.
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
