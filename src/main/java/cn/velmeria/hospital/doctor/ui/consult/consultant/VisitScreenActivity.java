/*
 * Lets a user pick follow-up filter criteria (a date range and a doctor choice) and returns them
 * to the calling screen as a VisitScreenInfo result. The caller launches it through start() with
 * the current criteria under the "extra_data_key_screen" key. setupViews restores those criteria
 * into the views, wires listeners and loads a paged three-column doctor list from AdvanceRequest.
 * Submit or reset writes a VisitScreenInfo back under the same key with RESULT_OK and finishes.
 * The doctor choice is encoded as -1 for the "no doctor" radio, 0 for "all", or otherwise the user
 * id selected in the adapter.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDoctorList;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitScreenInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.adapter.VisitScreenDoctorAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;

import request.AdvanceRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 专家回访筛选数据
 *
 */
public class VisitScreenActivity extends NewBaseActivity {

    /**
     * Criteria received from the caller; null when the intent carried no extra, in which case
     * restoreScreenState leaves the views untouched.
     */
    private VisitScreenInfo screenInfo;

    @FindViewById(R.id.activity_visit_screen_time_rg)
    private RadioGroup timeRangeGroup;
    // 近期时间分类
    @FindViewById(R.id.activity_visit_screen_two_month_rb)
    private RadioButton twoMonthRadio;
    @FindViewById(R.id.activity_visit_screen_three_month_rb)
    private RadioButton threeMonthRadio;
    @FindViewById(R.id.activity_visit_screen_half_year_rb)
    private RadioButton halfYearRadio;
    @FindViewById(R.id.activity_visit_screen_one_year_rb)
    private RadioButton oneYearRadio;
    // 开始结束时间选择
    @FindViewById(R.id.activity_visit_screen_end_time_tv)
    private TextView endTimeView;
    @FindViewById(R.id.activity_visit_screen_start_time_tv)
    private TextView startTimeView;
    // 专家选择
    @FindViewById(R.id.activity_visit_screen_doctor_rg)
    private RadioGroup doctorRadioGroup;
    @FindViewById(R.id.activity_visit_screen_no_doctor_rb)
    private RadioButton noDoctorRadio;
    @FindViewById(R.id.activity_visit_screen_all_rb)
    private RadioButton allDoctorRadio;
    // 专家列表
    @FindViewById(R.id.activity_visit_screen_swiperefreshlayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @FindViewById(R.id.activity_visit_screen_recycleview)
    private RecyclerView recyclerView;
    @FindViewById(R.id.activity_visit_screen_no_data)
    private TextView noDataView;

    private VisitScreenDoctorAdapter doctorAdapter;
    /**
     * One-based page number sent with each list request; load-more increments it, a failed
     * load-more rolls it back, and refresh or retry resets it to 1.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visit_screen;
    }

    @Override
    protected void parseIntentData() {
        screenInfo = (VisitScreenInfo) getIntent().getSerializableExtra("extra_data_key_screen");
    }

    @Override
    protected void setupViews() {
        // The adapter must exist before restoreScreenState and bindListeners, since both call into
        // doctorAdapter. Restoring before binding also means timeRangeGroup.check does not fire
        // the range listener, so restored dates are not overwritten by freshly computed ones.
        initRecyclerView();
        restoreScreenState();
        bindListeners();
        loadDoctorList();

    }

    @OnClick({R.id.activity_visit_screen_reset, R.id.activity_visit_screen_submit, R.id.activity_visit_screen_start_time_tv, R.id.activity_visit_screen_end_time_tv, R.id.activity_visit_screen_no_data})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_visit_screen_reset:
                resetScreen();
                break;
            case R.id.activity_visit_screen_submit:
                submitScreen();
                break;
            case R.id.activity_visit_screen_start_time_tv:
                showDatePicker(startTimeView);
                break;
            case R.id.activity_visit_screen_end_time_tv:
                showDatePicker(endTimeView);
                break;
            case R.id.activity_visit_screen_no_data:
                // Tapping the empty view acts as a retry. It shows the refresh spinner again,
                // clears the list and restarts paging from page 1, mirroring the pull-to-refresh
                // handler.
                swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
                swipeRefreshLayout.setRefreshing(true);
                doctorAdapter.replaceData(new ArrayList<>());
                noDataView.setVisibility(View.GONE);
                pageIndex = 1;
                doctorAdapter.setEnableLoadMore(true);
                loadDoctorList();
                break;
            default:
                break;
        }
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doctorAdapter.replaceData(new ArrayList<>());
                noDataView.setVisibility(View.GONE);
                pageIndex = 1;
                doctorAdapter.setEnableLoadMore(true);
                loadDoctorList();
            }
        });
        doctorAdapter.setOnItemSelectListener(new VisitScreenDoctorAdapter.VisitDoctorSelectListener() {
            @Override
            public void onSelected(VisitDoctorInfo doctorInfo) {
                // Picking a doctor in the grid unchecks both doctor radios; clearCheck fires the
                // group listener, but with neither radio checked it leaves the adapter selection
                // unchanged.
                doctorRadioGroup.clearCheck();
            }

            @Override
            public void onStarClick(VisitDoctorInfo doctorInfo, int position) {
                // An empty startDt means the doctor is not on the follow-up list, so type 1 (add)
                // is sent; otherwise type 2 (remove).
                sendDoctorVisitRequest(doctorInfo.getUserId(), TextUtils.isEmpty(doctorInfo.getStartDt()) ? 1 : 2, position);
            }
        });
        doctorAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadDoctorList();
            }
        }, recyclerView);
        timeRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each preset sets the start date from DateUtil.getMonthAgo with its own offset
                // (1, 2, 5 or 11) and the end date to today. Clearing the group checks none of
                // them, so the date fields keep their text.
                if (twoMonthRadio.isChecked()) {//近2个月
                    startTimeView.setText(DateUtil.getMonthAgo(new Date(System.currentTimeMillis()), 1));
                    endTimeView.setText(DateUtil.getTime(new Date(System.currentTimeMillis()), "yyy-MM-dd"));
                } else if (threeMonthRadio.isChecked()) {//近3个月
                    startTimeView.setText(DateUtil.getMonthAgo(new Date(System.currentTimeMillis()), 2));
                    endTimeView.setText(DateUtil.getTime(new Date(System.currentTimeMillis()), "yyy-MM-dd"));

                } else if (halfYearRadio.isChecked()) {//近半年
                    startTimeView.setText(DateUtil.getMonthAgo(new Date(System.currentTimeMillis()), 5));
                    endTimeView.setText(DateUtil.getTime(new Date(System.currentTimeMillis()), "yyy-MM-dd"));

                } else if (oneYearRadio.isChecked()) {//近一年
                    startTimeView.setText(DateUtil.getMonthAgo(new Date(System.currentTimeMillis()), 11));
                    endTimeView.setText(DateUtil.getTime(new Date(System.currentTimeMillis()), "yyy-MM-dd"));

                }
            }
        });
        doctorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the two radios onto the adapter's selection id: -1 for no doctor, 0 for all
                // doctors.
                if (noDoctorRadio.isChecked()) {
                    doctorAdapter.setSelectedUserId(-1);
                } else if (allDoctorRadio.isChecked()) {
                    doctorAdapter.setSelectedUserId(0);
                }
            }
        });
    }

    /**
     * 时间选择
     */
    private void showDatePicker(final TextView textView) {
        // Opens the picker on the date already shown in the field, or on today when the field is
        // empty. The text is parsed by appending a midnight time so DateUtil.dateToMillisecond
        // gets a full timestamp.
        final Calendar calendar = Calendar.getInstance();
        String date = textView.getText().toString();
        if (!TextUtils.isEmpty(date)) {
            calendar.setTime(new Date(DateUtil.dateToMillisecond(date + " 00:00:00")));
        }
        new DatePickerDialog(getThisActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based like Calendar's, so the values pass straight
                // through before being formatted back into the field.
                calendar.set(year, month, dayOfMonth);
                CharSequence dateStr = DateFormat.format("yyy-MM-dd", calendar);
                textView.setText(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
    }

    /**
     * 加专家回访名单/删除专家回访名单
     *
     * @param type 1:加 2:删
     */
    private void sendDoctorVisitRequest(int doctorId, int type, int position) {
        AdvanceRequest.getInstance().updateVisitDoctor(doctorId, type, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void t, ResponseStatus responseStatus) {
                // On success the local row is updated without reloading: adding stamps startDt
                // with the current millis as a string, removing empties it, so the next star tap
                // picks the opposite type.
                doctorAdapter.getData().get(position).setStartDt(type == 1 ? (System.currentTimeMillis() + "") : "");
                doctorAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 加载专家
     */
    private void loadDoctorList() {
        // Requests 20 doctors per page. For example, after two successful load-mores pageIndex is
        // 3 and the adapter holds up to 60 rows.
        AdvanceRequest.getInstance().getVisitDoctorList(pageIndex, 20, new ResultCallback<VisitDoctorList>() {
            @Override
            public void onFail(ResponseStatus responseStatus) {
                super.onFail(responseStatus);
                // A first-page failure swaps the list for the no-data view, which doubles as the
                // retry button. A later-page failure keeps the list, and the decrement makes the
                // adapter's retry ask for the same page again.
                if (pageIndex == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                    noDataView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    pageIndex--;
                    doctorAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(VisitDoctorList visitDoctorList, ResponseStatus responseStatus) {
                if (pageIndex == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                    // The first page replaces the rows; an empty first page hides the list and
                    // shows the no-data view instead.
                    doctorAdapter.replaceData(visitDoctorList.getVisitDoctorList());
                    noDataView.setVisibility(visitDoctorList.getVisitDoctorList().size() == 0 ? View.VISIBLE : View.GONE);
                    swipeRefreshLayout.setVisibility(visitDoctorList.getVisitDoctorList().size() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    doctorAdapter.addData(visitDoctorList.getVisitDoctorList());
                    noDataView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                // An isFinish of 0 ends load-more so no further pages are requested; any other
                // value marks the page done and keeps load-more enabled.
                if (visitDoctorList.getIsFinish() == 0) {
                    doctorAdapter.loadMoreEnd();
                } else {
                    doctorAdapter.loadMoreComplete();
                }
            }
        });
    }

    private void initRecyclerView() {
        // Sets up a three-column grid and starts the spinner right away, since setupViews triggers
        // the first load immediately after this. The spinner offset of 24dp is converted to pixels
        // for the current display.
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 3));
        doctorAdapter = new VisitScreenDoctorAdapter(getThisActivity(), R.layout.item_visit_screen_doctor);
        recyclerView.setAdapter(doctorAdapter);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 重置筛选条件
     */
    private void resetScreen() {
        // Clears the on-screen state, then returns a freshly constructed VisitScreenInfo, so the
        // caller receives whatever defaults that class holds rather than the values set here.
        timeRangeGroup.clearCheck();
        startTimeView.setText("");
        endTimeView.setText("");
        allDoctorRadio.setChecked(true);
        doctorAdapter.setSelectedUserId(0);
        Intent data = new Intent();
        data.putExtra("extra_data_key_screen", new VisitScreenInfo());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 提交筛选条件
     */
    private void submitScreen() {
        // This local shadows the field, so the criteria received from the caller are left as they
        // were.
        VisitScreenInfo screenInfo = new VisitScreenInfo();
        // An empty field yields an empty string. A chosen start date gets 00:00:00 and a chosen
        // end date gets 23:59:59, so the range covers both whole days.
        screenInfo.setBeginDt(TextUtils.isEmpty(startTimeView.getText().toString()) ? "" : startTimeView.getText().toString() + " 00:00:00");
        screenInfo.setEndDt(TextUtils.isEmpty(endTimeView.getText().toString()) ? "" : endTimeView.getText().toString() + " 23:59:59");
        screenInfo.setDoctorId(doctorAdapter.getSelectedUserId());
        // Stores the checked preset's view id, or -1 when none is checked, so restoreScreenState
        // can re-check it later.
        screenInfo.setSelectTimeResId(timeRangeGroup.getCheckedRadioButtonId());
        Intent data = new Intent();
        data.putExtra("extra_data_key_screen", screenInfo);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 数据恢复
     */
    private void restoreScreenState() {
        if (screenInfo != null) {
            if (!TextUtils.isEmpty(screenInfo.getBeginDt())) {
                // The saved values carry a time part, so they are reformatted to date-only text
                // before being shown.
                startTimeView.setText(DateUtil.getTime(screenInfo.getBeginDt(), "yyy-MM-dd"));
            }
            if (!TextUtils.isEmpty(screenInfo.getEndDt())) {
                endTimeView.setText(DateUtil.getTime(screenInfo.getEndDt(), "yyy-MM-dd"));
            }
            // Any doctor id other than 0 or -1 leaves both radios unchecked; the adapter alone
            // then holds the selected doctor.
            if (screenInfo.getDoctorId() == 0) {
                allDoctorRadio.setChecked(true);
            } else if (screenInfo.getDoctorId() == -1) {
                noDoctorRadio.setChecked(true);
            }
            doctorAdapter.setSelectedUserId(screenInfo.getDoctorId());
            // RadioGroup.check(-1) clears the group, so a saved "no preset" value restores
            // correctly.
            timeRangeGroup.check(screenInfo.getSelectTimeResId());
        }
    }

    /**
     * Launches the screen for a result. The caller reads the returned VisitScreenInfo under the
     * same extra key in onActivityResult for this requestCode.
     */
    public static void start(Activity activity, VisitScreenInfo screenInfo, int requestCode) {
        Intent intent = new Intent(activity, VisitScreenActivity.class);
        intent.putExtra("extra_data_key_screen", screenInfo);
        activity.startActivityForResult(intent, requestCode);
    }
}
