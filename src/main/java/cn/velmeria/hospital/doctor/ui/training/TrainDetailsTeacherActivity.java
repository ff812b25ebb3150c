/*
 * Shows a teacher's view of one training period: member counts in the header and two tabs of
 * comment fragments, one for comments still waiting and one for comments done. The period data
 * arrives through a sticky TrainTeacherDetailsEvent and is stored in trainDetails and trainItem.
 * loadData hands trainDetails to the presenter, and every onResume asks the presenter for the
 * daily list. The presenter then answers through showStatistics, which fills the counts, may
 * replace trainDetails and the title, and rebuilds the tabs. The tab the user last picked is kept
 * across those rebuilds.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainDetailsTeacherController;
import cn.velmeria.hospital.doctor.core.entity.TabEntity;
import cn.velmeria.hospital.doctor.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStatistics;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainDetailTeacherPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.training.fragments.CommentTrainFragment;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.SegmentTabHelper;

public class TrainDetailsTeacherActivity extends BasePresenterActivity<TrainDetailTeacherPresenter> implements TrainDetailsTeacherController.View{
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.all_member_num_tv)
    private TextView allMemberNumTv;
    @FindViewById(R.id.training_member_num_tv)
    private TextView trainingMemberNumTv;
    @FindViewById(R.id.finish_member_num_tv)
    private TextView finishMemberNumTv;
    @FindViewById(R.id.act_train_details_title_ctl)
    private CommonTabLayout titleTabLayout;

    private TrainDetails trainDetails;
    private TrainItem trainItem;

    private SegmentTabHelper tabPagerHelper;
    private List<TabEntity> statusLabels = new ArrayList<>();

    /**
     * Written by the tab listener and applied again at the end of each showStatistics rebuild, so
     * the tab refresh that follows every resume keeps the user's tab; it starts at 0, the waiting
     * tab.
     */
    private int selectedTabIndex;
    private void onCloseClick(View view) {
        exitToMain();
    }
    private void exitToMain() {
        finish();
        // Called right after finish so the exit uses the training slide and fade animations
        // instead of the default transition.
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }
    public static void start(Context context){
        Intent intent = new Intent(context, TrainDetailsTeacherActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.act_train_details_teacher;
    }
    @Override
    protected void loadData() {
        presenter.setTrainDetails(trainDetails);
    }
    @Override
    protected void initListeners() {
        actionBar.setAppletsCloseListener(this::onCloseClick);
        if (trainItem != null) {
            // Builds a title such as "Name(第3期)" from the project name and period number;
            // showStatistics overwrites it once the presenter returns details.
            actionBar.setTitle(trainItem.getPtName() + "(第" + trainItem.getPeriodNum() + "期)");
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDetails(TrainTeacherDetailsEvent event) {
        // Only stores the pair; it is read later by loadData and the header click, so trainDetails
        // stays null if no event was delivered.
        trainDetails = event.getTrainDetails();
        trainItem = event.getTrainItem();
    }
    @OnClick({R.id.header_members_ll})
    public void onClick(View v) {
        if (v.getId() == R.id.header_members_ll) {
            // Re-posts the current pair as a sticky event so the students list screen can read it;
            // trainDetails here may already have been replaced by showStatistics.
            EventBus.getDefault().postSticky(new TrainTeacherDetailsEvent(trainDetails,trainItem));
            TrainStudentsListActivity.start(this);
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every return to the foreground, so counts and tabs are reloaded after coming
        // back from the students list.
        presenter.getDailyList();
    }
    @NonNull
    @Override
    protected TrainDetailTeacherPresenter createPresenter() {
        return new TrainDetailTeacherPresenter(this);
    }
    @Override
    public void showStatistics(@NonNull TrainStatistics statistics, TrainDetails details) {
        // Each count gets the "人" suffix, so a total of 12 shows as "12人".
        allMemberNumTv.setText(statistics.getStat().getTotal() + "人");
        trainingMemberNumTv.setText(statistics.getStat().getPting() + "人");
        finishMemberNumTv.setText(statistics.getStat().getFinish() + "人");
        // A null details keeps the earlier trainDetails and title, and the fragments below are
        // then built from that earlier value.
        if (details != null) {
            trainDetails = details;
            actionBar.setTitle(details.getPtName() + "(第" + details.getPeriodNum() + "期)");
        }
        //设置tab等需要用到数据的控件
        statusLabels = new ArrayList<>(Arrays.asList(
                new TabEntity("待评语(" + statistics.getCmt().getWaitCmt() + ")"),
                new TabEntity("已评语(" + statistics.getCmt().getFinishCmt() + ")")
                ));
        // The fragment order must match the label order: index 0 pairs with the waiting tab and
        // index 1 with the finished tab.
        List<Fragment> fragments = new ArrayList<>(Arrays.asList(
                CommentTrainFragment.newInstance(0, trainDetails),
                CommentTrainFragment.newInstance(1, trainDetails)
        ));
        // A new helper is built on every call and bound to the act_train_details_fl container, so
        // each refresh replaces the tab content with fresh fragments.
        tabPagerHelper = new SegmentTabHelper.Builder()
                .bind(getThisActivity(), titleTabLayout, R.id.act_train_details_fl)
                .setData(statusLabels, fragments)
                .setOnTabSelectListener(createTabSelectListener())
                .build();
        tabPagerHelper.setup();
        tabPagerHelper.setCurrentTab(selectedTabIndex);
    }
    private OnTabSelectListener createTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectedTabIndex = position;
            }
            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        };
    }
    @NonNull
    @Override
    public FragmentActivity context() {
        return this;
    }
}
