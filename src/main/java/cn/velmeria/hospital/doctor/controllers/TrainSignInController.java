/*
 * Declares the contract for the training sign-in screen. Presenter fetches the location and
 * performs the sign-in. View shows the address, the current time and whether the user is inside
 * the sign-in range. It also has prompts for a location still loading, a missing sign-in point, no
 * sign-in range and no location permission, plus a success callback carrying a TrainSignResult.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

public interface TrainSignInController {

    /**
     * showSignRange takes a single boolean, and each failure case has its own prompt method
     * instead of an error code.
     */
    interface View {

        /**
         * 显示位置信息
         *
         * @param address 位置标题信息
         */
        void showLocation(String address);

        /**
         * 显示当前时间
         *
         * @param currentTime 当前时间
         */
        void showCurrentTime(String currentTime);

        /**
         * 显示当前是否在签到范围内
         *
         * @param result
         */
        void showSignRange(boolean result);

        /**
         * 显示位置信息加载中
         */
        void showIsLoadLocation();

        /**
         * 是否显示地点未定位提示框
         */
        void showNoSignAddress();

        /**
         * 是否显示无签到点范围提示框
         */
        void showNoSignRangeNote();

        /**
         * 是否显示无定位权限弹框
         */
        void showNoPermissionDialog();

        /**
         * 签到成功回调
         * @param result
         */
        void onSignSuccess(TrainSignResult result);

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    /**
     * The isMockBlock flag for signIn comes from the caller and is not worked out here.
     */
    interface Presenter extends LifecyclePresenter {
        /**
         * 签到
         *
         * @param isMockBlock
         */
        void signIn(boolean isMockBlock);

        /**
         * 获取位置信息
         */
        void getLocation();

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
