/*
 * Declares the contract for the main tabbed screen. View switches tabs, shows the personal-centre
 * message count and per-tab dots, shows its fragments and the notification dialog, handles exit
 * and supplies its FragmentActivity. Presenter fetches the unread count, updates material task
 * state, checks notification permission and the app version, and decides on exits by key code.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

public interface MainController {

    /**
     * Tab positions are plain ints in both changeTab and showTabDot, and this contract sets no
     * range for them.
     */
    interface View {

        /**
         * 改变tab索引
         *
         * @param tabIndex
         */
        void changeTab(int tabIndex);

        /**
         * 展示 个人中心 消息提示
         *
         * @param messageNumber
         */
        void showCenterMsg(int messageNumber);

        /**
         * 展示Fragments
         */
        void showFragments();

        /**
         * 显示底部红点
         *
         * @param index
         * @param isHidden
         */
        void showTabDot(int index , boolean isHidden);

        /**
         * 点击返回事件
         */
        void exitApp();

        /**
         * 显示通知权限弹窗
         */
        void showNotificationDialog();

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * exit maps a key code to a boolean, the same shape as the result of a key-event handler.
     */
    interface Presenter extends LifecyclePresenter {

        /**
         * 获取未读消息数量,个人中心消息提示
         */
        void getMineCenterMessage();

        /**
         * 更新素材任务状态
         */
        void updateMaterialTaskState();

        /**
         * 退出app
         * @param keyCode
         * @return
         */
        boolean exit(int keyCode);

        /**
         * 判断通知状态
         */
        void checkNotificationPermission();

        /**
         * 版本升级
         */
        void checkVersion();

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
