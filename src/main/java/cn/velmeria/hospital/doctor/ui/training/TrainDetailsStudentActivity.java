/*
 * Student-side screen for one training: a header of the student's statistics above a paged list of
 * daily training records. TrainDetails and TrainItem arrive in a sticky TrainStudentDetailsEvent,
 * and the details are handed to the presenter in initViews. The refresh layout then pages the
 * daily list 20 items at a time through the pageNo counter, while getStudent fills the header;
 * both reload on every resume. The enter type (1 or 2) decides whether the bottom action bar shows
 * and whether tapping a record opens its details or its comment screen. Picking a date range saves
 * new sign-in dates through the presenter and then reloads the student.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainDetailsStudentController;
import cn.velmeria.hospital.doctor.core.entity.event.TrainAddDailyEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainDailyItemEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainSignEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainStudentDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainDetailStudentPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.training.adapters.TrainDailyAdapter;
import cn.velmeria.hospital.doctor.ui.training.dialog.TrainShowDateDialog;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.ImageLoader;
import app.common.TimetableUtils;
import app.http.ResponseStatus;

/**
 * 学员详情页面
 */
public class TrainDetailsStudentActivity extends BasePresenterActivity<TrainDetailStudentPresenter> implements TrainDetailsStudentController.View, TrainShowDateDialog.DateRangeCallback {
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    /**
     * These header views live in the inflated header rather than the activity layout, so
     * createHeaderView assigns them by hand instead of through injection.
     */
    private TextView joinTimeText;
    private CircleImageView userIcon;
    private TextView studentNameText;
    private TextView theoreticalTimesText;
    private TextView averageText;
    private TextView clinicalCasesText;
    private TextView completionRateText;
    private TextView technicalPracticeText;
    private TextView signInDaysText;
    private TextView settingTimeText;
    private TextView noDataText;
    @FindViewById(R.id.activity_comment_offline_training_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_comment_offline_training_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.act_bottom_ll)
    private LinearLayout bottomLayout;
    /**
     * Created in initData and used in initViews, so initViews relies on initData having run first.
     */
    private TrainDailyAdapter dailyAdapter;
    /**
     * Comes from the sticky event, with its period and pt ids overwritten from the item.
     */
    private TrainDetails trainDetails;
    /**
     * Holds the last result of showStudentDetails, which may be null, and is passed on to the
     * sign-in screen.
     */
    private TrainStudent trainStudent;
    private TrainItem trainItem;
    /**
     * Set to 0 when the extra is missing; only 1 and 2 have branches.
     */
    private int enterType;
    TrainShowDateDialog showDateDialog;
    /**
     * Null until showStudentDetails runs. showDatePicker takes their first ten characters, so both
     * must be non-null and at least ten characters long.
     */
    private String beginDate;
    private String endDate;
    /**
     * Created for each date choice and dismissed either on an invalid range or in
     * showChangeStudentTime.
     */
    private ProgressDialog progressDialog;
    /**
     * Cached so the header is inflated only once even if initViews runs again.
     */
    private View headerView;

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    public void showTrain(TrainItem trainItem) {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    private void showDatePicker() {
        showDateDialog = new TrainShowDateDialog(this, R.style.updateDialogStyle, beginDate.substring(0, 10), endDate.substring(0, 10), this);
        showDateDialog.show();
    }

    public static void start(Context context, int enterType) {
        // Unlike TrainDetailsActivity.start, this neither casts the context nor overrides the
        // transition.
        Intent intent = new Intent(context, TrainDetailsStudentActivity.class);
        intent.putExtra("_KEY_ENTER_IDENTITY_TYPE", enterType);
        context.startActivity(intent);
    }

    /**
     * 页面关闭
     */
    private void exitToMain() {
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }

    /**
     * 获取 list headerView
     *
     * @return 返回 headerView
     */
    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.headview_train_details_student_layout, null);
        //顶部内容区域
        this.joinTimeText = view.findViewById(R.id.tv_join_in_time);
        this.noDataText = view.findViewById(R.id.no_data_tv);
        this.userIcon = view.findViewById(R.id.act_civ_user_icon);
        this.studentNameText = view.findViewById(R.id.tv_student_name);
        this.theoreticalTimesText = view.findViewById(R.id.tv_theoretical_learning_times);
        this.averageText = view.findViewById(R.id.tv_average);
        this.clinicalCasesText = view.findViewById(R.id.tv_clinical_cases);
        this.completionRateText = view.findViewById(R.id.tv_completion_rate);
        this.technicalPracticeText = view.findViewById(R.id.tv_technical_practice);
        this.signInDaysText = view.findViewById(R.id.tv_sign_in_days);
        this.settingTimeText = view.findViewById(R.id.tv_setting_time);

        // Tapping the setting-time text opens the range picker seeded with the current begin and
        // end dates.
        settingTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        return view;
    }

    /**
     * 内容项点击事件
     * 打卡记录项目有点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.ll_offline_training_item) {
            //单个记录项点击,按进入身份打开记录详情或点评界面
            TrainDailyItem item = (TrainDailyItem) adapter.getItem(position);
            // The record is posted as a sticky event before the start so the target screen can
            // read it. With any enter type other than 1 or 2, the event is posted but no screen
            // opens.
            EventBus.getDefault().postSticky(new TrainDailyItemEvent(item));
            if (1 == enterType) {
                TrainDailyDetailsActivity.start(this);
            } else if (2 == enterType) {
                TrainDailyCommentActivity.start(this);
            }
        }
    }

    /**
     * 关闭按钮点击事件
     */
    private void onCloseClicked(View view) {
        exitToMain();
    }

    @Override
    protected TrainDetailStudentPresenter createPresenter() {
        return new TrainDetailStudentPresenter(this);
    }

    @Override
    public void onDateRangeChosen(String beginDate, String endDate) {
        // The dialog is shown before validation, so an invalid range has to dismiss it
        // immediately.
        progressDialog = createProgressDialog("请稍等...", false);
        progressDialog.show();
        if (TimetableUtils.isValidDateRange(beginDate, endDate)) {
            // The presenter answers through showChangeStudentTime.
            presenter.setStudengSignInDate(beginDate, endDate);
        } else {
            progressDialog.dismiss();
            ToastUtils.showShort("开始时间不能超过结束时间");
        }
    }

    @Override
    protected void initData() {
        enterType = getIntent().getIntExtra("_KEY_ENTER_IDENTITY_TYPE", 0);
        // The adapter receives the enter type, the value 1 and an empty starting list.
        dailyAdapter = new TrainDailyAdapter(R.layout.item_train_daily, enterType, 1, new ArrayList<>(0));
        dailyAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    @Override
    protected void initViews() {
        // Passes whatever the sticky event has set by now, which is null if the event has not
        // arrived yet.
        presenter.setTrainDetails(trainDetails);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        if (headerView == null) headerView = createHeaderView();
        dailyAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(dailyAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, and each load-more asks for the next page of 20.
                // For example, after two load-mores pageNo is 3, which requests items 41 to 60.
                pageNo = 1;
                presenter.getTrainList(pageNo, 20);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo += 1;
                presenter.getTrainList(pageNo, 20);
            }
        });
        // autoRefresh triggers onRefresh, so the first page is loaded here.
        refreshLayout.autoRefresh();
        presenter.getStudent();
        //底部标签区
        if (1 == enterType) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (2 == enterType) {
            bottomLayout.setVisibility(View.GONE);
        }
        actionBar.setAppletsCloseListener(view -> onCloseClicked(view));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainItems(TrainStudentDetailsEvent event) {
        Logger.I(tag + "#getTrainItems：" + event.toString());
        this.trainItem = event.getTrainItem();
        this.trainDetails = event.getTrainDetails();
        // Copies the item's ids into the shared details object so every later screen given
        // trainDetails carries them.
        trainDetails.setPeriodId(trainItem.getPeriodId());
        trainDetails.setPtId(trainItem.getPtId());
        // Removes this exact event instance so it is not delivered again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @OnClick({R.id.tv_applets_close, R.id.tv_punch_clock, R.id.tv_add_training_record, R.id.tv_applets_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_punch_clock:
                // The sign-in screen gets the current student, which is still null if
                // showStudentDetails has not yet returned one.
                EventBus.getDefault().postSticky(new TrainSignEvent(trainDetails, trainStudent));
                TrainSignInActivity.start(this);
                break;
            case R.id.tv_add_training_record:
                EventBus.getDefault().postSticky(new TrainAddDailyEvent(trainDetails));
                TrainDailyEditActivity.start(this, 1);
                break;
            case R.id.tv_applets_close:
                // Unlike exitToMain, this path closes without the exit transition.
                finish();
                MainActivity.startDefault(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getStudent();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onTrainDailyListFinish() {
        // pageNo 1 means the request came from a refresh, so the refresh indicator is stopped;
        // otherwise the load-more indicator is.
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showChangeStudentTime(ResponseStatus status) {
        Logger.I(tag + "#showChangeStudentTime：" + status.toString());
        // Dismisses the dialog from onDateRangeChosen and reloads the student, whatever the
        // status, so the header shows the saved dates.
        progressDialog.dismiss();
        presenter.getStudent();
    }

    @Override
    public void showStudentDetails(TrainStudent trainStudent, ResponseStatus status) {
        this.trainStudent = trainStudent;
        // A null student is still stored, but the header keeps its previous values.
        if (trainStudent != null) {
            if (trainItem != null) {
                // For example, a pt name "A" with period number 3 gives the title "A(第3期)".
                actionBar.setTitle(trainItem.getPtName() + "(第" + trainItem.getPeriodNum() + "期)");
            }
            theoreticalTimesText.setText("理论学习 : " + trainStudent.getTrainDailyScore().getTheory() + "次");
            clinicalCasesText.setText("临床病例 : " + trainStudent.getTrainDailyScore().getClinical() + "次");
            technicalPracticeText.setText("技术实操 : " + trainStudent.getTrainDailyScore().getPractice() + "次");

            if (!StringUtils.isEmpty(trainStudent.getAvgScore())) {
                // The string is parsed as a float, which throws NumberFormatException when it is
                // not numeric; for example, "7" is shown as "7.0分".
                averageText.setText(new DecimalFormat("0.0分").format(Float.valueOf(trainStudent.getAvgScore())));
            }
            if (!StringUtils.isEmpty(trainStudent.getFinishRatio())) {
                // The percent pattern multiplies by 100, so a ratio of "0.856" is shown as
                // "85.6%".
                completionRateText.setText(new DecimalFormat("0.0%").format(Float.valueOf(trainStudent.getFinishRatio())));
            }
            signInDaysText.setText(trainStudent.getClockDay() + "天");
            joinTimeText.setText(trainStudent.getInsertDtMd() + "加入");
            ImageLoader.loadAvatar(userIcon, getActivity(), trainStudent.getAvaterUrl());
            // Kept as the initial range for the date picker.
            beginDate = trainStudent.getBeginDt();
            endDate = trainStudent.getEndDt();
            studentNameText.setText(trainStudent.getStudentName() + "\n" + trainStudent.getHospitalName());
            // Only a date-set auth of 1 lets the student change the range.
            if (1 == trainStudent.getDateSetAuth()) {
                settingTimeText.setVisibility(View.VISIBLE);
            } else {
                settingTimeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showTrainDailyItems(List<TrainDailyItem> trainDailyItems, ResponseStatus status) {
        if (status.isLastPage()) {
            // After the last page, further load-more requests are disabled until the next refresh.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (pageNo == 1) {
            // On page 1, an empty or null result clears the list and shows the no-data text, and
            // any other result replaces the list. Later pages are appended, and a null page is
            // ignored.
            if (CollectionUtils.isEmpty(trainDailyItems)) {
                noDataText.setVisibility(View.VISIBLE);
                dailyAdapter.setNewData(null);
            } else {
                dailyAdapter.setNewData(trainDailyItems);
                noDataText.setVisibility(View.GONE);
            }
        } else {
            if (trainDailyItems != null) dailyAdapter.addData(trainDailyItems);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_train_details_student;
    }
}
