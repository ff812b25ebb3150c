/*
 * Declares the home page contract as two nested interfaces. View receives each block of loaded
 * data through its own callback and supplies its FragmentActivity. Presenter adds one request,
 * getLaunchAuthority, to the lifecycle methods it inherits from LifecyclePresenter.
 */
package cn.velmeria.hospital.doctor.controllers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import java.util.List;

public interface HomePageController {

    /**
     * showPreAudit takes a boxed Integer rather than an int, so null can reach it. The list
     * callbacks say nothing here about null or empty lists.
     */
    interface View {

        /**
         * 初始化banner
         * @param list
         */
        void initBanner(List<BannerAndQuickEnterInfo> list);

        /**
         * 展示我的科室
         * @param list
         */
        void showDepartment(List<ProjectListInfo> list);

        /**
         * 展示服务授权入口
         * @param list
         */
        void showServiceAuth(List<ServiceAuthorityInfo> list);

        /**
         * 展示待审核数量
         * @param count
         */
        void showPreAudit(Integer count);

        /**
         * 展示医联体值班
         * @param list
         */
        void showDcDuty(List<DCProjectInfo> list);

        /**
         * 获取上下文
         *
         * @return
         */
        FragmentActivity context();

    }

    interface Presenter extends LifecyclePresenter {

        /**
         * 获取开通权限
         */
        void getLaunchAuthority();

        /**
         * OnLifecycleEvent binds each of these four overrides to a Lifecycle event, so they run on
         * their own once the presenter is added as an observer. Removing an annotation stops that
         * automatic call.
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
