/*
 * Lists the students of a training in two tabs, each holding a TrainStudentsListFragment: "我的学员"
 * is built with argument 2 and "全部学员" with argument 1. The training comes from a sticky
 * TrainTeacherDetailsEvent and is used only for the action bar title. The close button returns to
 * the main screen, and the share button just finishes this screen.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.TabEntity;
import cn.velmeria.hospital.doctor.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.training.fragments.TrainStudentsListFragment;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.SegmentTabHelper;

/**
 * 培训学员列表
 */

public class TrainStudentsListActivity extends NewBaseActivity {
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_doctor_detail_ctl)
    private CommonTabLayout tabLayout;
    private SegmentTabHelper tabPagerHelper;
    private TrainDetails trainDetails;

    /**
     * Both callbacks are empty, so tab changes do nothing here beyond what SegmentTabHelper itself
     * handles.
     */
    private OnTabSelectListener createTabListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }


        };
    }

    private void initTabs() {
        // Binds the fragment manager, the tab strip and the container layout, adds the two tabs in
        // display order and builds the helper; init is then called on it.
        tabPagerHelper = new SegmentTabHelper.Builder()
                .bind(obtainFragmentManager(), tabLayout, R.id.activity_doctor_detail_fl)
                .addTab(new TabEntity("我的学员"), TrainStudentsListFragment.newInstance(2))
                .addTab(new TabEntity("全部学员"), TrainStudentsListFragment.newInstance(1))
                .setOnTabSelectListener(createTabListener())
                .build();
        tabPagerHelper.init();
    }

    @Override
    protected void initViews() {
        actionBar.setAppletsShareListener(this::onShareClick);
        actionBar.setAppletsCloseListener(this::onCloseClick);

        // With no training received yet, the title stays as the layout sets it; otherwise a name
        // and a period of 3 give "name(第3期)".
        if (trainDetails != null) {
            actionBar.setTitle(trainDetails.getPtName() + "(第" + trainDetails.getPeriodNum() + "期)");
        }
        initTabs();

    }

    /**
     * 订阅 接收到之前已经发布过的消息，获取事件总线最后粘性更新内容
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDetails(TrainTeacherDetailsEvent event) {
        // This screen keeps the sticky event posted, so later subscribers still receive the same
        // training.
        this.trainDetails = event.getTrainDetails();
        event.getTrainItem();
        Logger.I(TAG + "#getTrainDetails:" + event.toString());
    }

    /**
     * 右上角分享点击
     *
     * @param view View
     */

    private void onShareClick(View view) {
        finish();
    }

    /**
     * 点X退出
     *
     * @param view View
     */
    private void onCloseClick(View view) {
        exitToMain();
    }

    /**
     * 退出到首页
     */
    private void exitToMain() {
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.start(this);
    }

    /**
     * No extras are sent; the training reaches this screen only through the sticky event.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TrainStudentsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_train_students_list;
    }

    @Override
    protected boolean isActionBarEnabled() {
        return true;
    }

    /**
     * Nothing is loaded here; the tab fragments are created in initViews.
     */
    @Override
    protected void loadData() {

    }

}
