/*
 * Shows a month calendar of the doctor's video consultations and four monthly counters, and lets
 * the user page between months. A ViewPager holds three reused DateMonthView pages; onPageSelected
 * compares the new position with the last one to get a direction. onNextMonthClicked or
 * onLastMonthClicked then steps mShowDate by one month, retitles the header and calls loadData.
 * loadData binds the single shared ConsultVideoAdapter to that page, emptied and then filled with
 * the month's schedule list, and refreshes the counters in a parallel statistics request. Date
 * clicks and the arrow buttons change the month only by moving the pager, while the picker offsets
 * mShowDate by one month before moving it.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.ScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AppointmentStatisticDataInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.MyAppointActivity;
import cn.velmeria.hospital.doctor.view.date.DateMonthView;
import cn.velmeria.hospital.doctor.view.date.YearMonthDay;
import cn.velmeria.hospital.doctor.view.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ConsultVideoActivity extends BaseActivity {
    public static final String TAG = ConsultVideoActivity.class.getSimpleName();

    @FindViewById(R.id.activity_cusult_video_title_textview)
    private TextView mCalendarTitleTv;
    @FindViewById(R.id.activity_consult_video_viewpager)
    private ViewPager mViewPager;
    @FindViewById(R.id.activity_consult_video_scheduling_num_ll)
    private LinearLayout mSchedulingLl;
    @FindViewById(R.id.activity_consult_video_receive_consult_ll)
    private LinearLayout mReceiveConsultLl;
    @FindViewById(R.id.activity_consult_video_send_consult_ll)
    private LinearLayout mSendConsultLl;
    @FindViewById(R.id.activity_consult_video_repeat_consult_ll)
    private LinearLayout mRepeatConsultLl;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    private ConsultVideoAdapter mConsultVideoAdapter;
    private CalendarViewAdapter<DateMonthView> mCalendarViewAdapter;

    /**
     * Last selected pager position, which measureDirection compares against. It starts at the same
     * middle index that initCalendar pages one step away from, so the first selection counts as a
     * move to the right.
     */
    private int mCurrentIndex = Integer.MAX_VALUE / 2;
    /**
     * Set by measureDirection and reset to NO_SILDE after every update, so a selection whose
     * position equals mCurrentIndex rebinds and loads nothing.
     */
    private SildeDirection mDirection = SildeDirection.NO_SILDE;
    private DateMonthView[] mShowViews;
    /**
     * Year and 1-based month on screen, with day 1 after any paging. Until the first page
     * selection in initCalendar it holds Calendar's 0-based month instead.
     */
    private YearMonthDay mShowDate;

    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_video);
        ViewInjecter.inject(this);
        // initAdapter must run before initCalendar, because the setCurrentItem call in
        // initCalendar already triggers loadData, which uses mConsultVideoAdapter. initData shows
        // zeros until the statistics request answers.
        initData();
        initAdapter();
        initCalendar();
    }

    private void initData() {
        initInfo(0, R.string.current_month_consult_title, mSchedulingLl);
        initInfo(0, R.string.receivered_consult_title, mReceiveConsultLl);
        initInfo(0, R.string.campaign_consult_title, mSendConsultLl);
        initInfo(0, R.string.reconsult_title, mRepeatConsultLl);
    }

    private void initAdapter() {
        mConsultVideoAdapter = new ConsultVideoAdapter(this);
        mConsultVideoAdapter.setOnDateClickListener(new ConsultVideoAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(YearMonthDay yearMonthDay) {
                // Compare year and month together so days of a neighbouring year page correctly
                int clickedMonths = yearMonthDay.year * 12 + yearMonthDay.month;
                int shownMonths = mShowDate.year * 12 + mShowDate.month;
                // Year*12+month orders months across years: with 2017-12 shown (24216), clicking
                // 2018-01 (24217) pages right. A day of the shown month instead opens
                // MyAppointActivity with that date.
                if (clickedMonths > shownMonths) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                } else if (clickedMonths < shownMonths) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                } else {
                    Intent intent = new Intent(ConsultVideoActivity.this, MyAppointActivity.class);
                    intent.putExtra(MyAppointActivity.EXTRA_DATA_KEY_DATE, yearMonthDay.toFormatStr());
                    startActivity(intent);
                }
            }

            @Override
            public void onDateLongClick(YearMonthDay yearMonthDay) {

            }
        });
    }

    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0..11, so the later +1 step in onNextMonthClicked yields 1..12 with no
        // year wrap: January 0 becomes 1 and December 11 becomes 12.
        mShowDate = new YearMonthDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mCalendarTitleTv.setText(getString(R.string.calendar_date, mShowDate.year, mShowDate.month));
        // updateCalendarView picks among these three by position % 3, so each month change rebinds
        // whichever view the new position maps to.
        DateMonthView[] views = new DateMonthView[3];
        for (int i = 0; i < views.length; i++) {
            views[i] = new DateMonthView(this);
        }
        mCalendarViewAdapter = new CalendarViewAdapter<>(views);
        mViewPager.setAdapter(mCalendarViewAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                measureDirection(position);
                updateCalendarView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One page to the right of the start index, which advances the 0-based start month to the current month
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 + 1);
    }

    /**
     * num + "" hands setText a String so the count is not taken as a resource id; descResId goes
     * to the int overload, which looks up the string resource.
     */
    private void initInfo(int num, int descResId, LinearLayout linearLayout) {
        ((TextView) linearLayout.findViewById(R.id.layout_consult_video_number_tv)).setText(num + "");
        ((TextView) linearLayout.findViewById(R.id.layout_consult_video_desc_tv)).setText(descResId);
    }

    @OnClick({R.id.activity_consult_video_scheduling_num_ll, R.id.activity_consult_video_receive_consult_ll,
            R.id.activity_consult_video_repeat_consult_ll, R.id.activity_consult_video_send_consult_ll,
            R.id.activity_cusult_video_next_month_imageview, R.id.activity_cusult_video_last_month_imageview})
    public void click(View view) {
        // Only the scheduling tile sets an intent; the other three tiles leave it null and do
        // nothing. The arrow buttons just move the pager, and onPageSelected then performs the
        // month change.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.activity_consult_video_scheduling_num_ll:
                intent = new Intent(this, ScheduleServiceActivity.class);
                break;
            case R.id.activity_consult_video_receive_consult_ll:
                break;
            case R.id.activity_consult_video_repeat_consult_ll:
                break;
            case R.id.activity_consult_video_send_consult_ll:
                break;
            case R.id.activity_cusult_video_last_month_imageview:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                break;
            case R.id.activity_cusult_video_next_month_imageview:
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void onTitleClicked(View v) {
        TimePickerView mDatePicker = new TimePickerView(ConsultVideoActivity.this, TimePickerView.Type.YEAR_MONTH);
        mDatePicker.setTitle(getString(R.string.calendar_picker_choice_date));
        mDatePicker.setTime(new Date());
        mDatePicker.setCyclic(true);
        mDatePicker.setCancelable(true);
        mDatePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                YearMonthDay selectYearMonthDay = new YearMonthDay(DateUtil.millisecondToYMD(date.getTime()));
                // When isToday holds, mShowDate and the pager are left unchanged.
                if (mShowDate.isToday(selectYearMonthDay)) {
                } else if (selectYearMonthDay.isPass(mShowDate)) {
                    // mShowDate is set one month after the pick and the pager moves left, so
                    // onLastMonthClicked steps back onto the picked month. A month of 13 from this
                    // offset becomes 12 in that step: 2016-13 turns into 2016-12.
                    mShowDate = new YearMonthDay(selectYearMonthDay.year, (selectYearMonthDay.month + 1), selectYearMonthDay.day);
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                } else if (selectYearMonthDay.isFuture(mShowDate)) {
                    // Mirror case: one month before the pick, then one page right. A month of 0
                    // becomes 1 in onNextMonthClicked, so 2016-0 turns into 2016-01.
                    mShowDate = new YearMonthDay(selectYearMonthDay.year, (selectYearMonthDay.month - 1), selectYearMonthDay.day);
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }
            }
        });
        mDatePicker.show();
    }

    public void onHelpClick(View view) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_remote_help_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_noActionbar_window_style).create();
        // show() runs first so the dialog's window and content exist. The custom layout and the
        // width set afterwards then apply to that window.
        dialog.show();
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The help dialog spans the full screen width and fits its height to the inflated layout.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        Button mCloseBtn = layout.findViewById(R.id.layout_consult_help_dialog_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;

    /**
     * An equal position leaves mDirection as it was, which after updateCalendarView is NO_SILDE.
     */
    private void measureDirection(int position) {
        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;
        } else if (position < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = position;
    }

    private void updateCalendarView(int position) {
        Logger.log(TAG, TAG + "->updateCalendarView()->position:" + position);
        // position % length chooses which page view is rebound: with three views, position 7 maps
        // to index 1.
        mShowViews = mCalendarViewAdapter.getAllItems();
        if (mDirection == SildeDirection.RIGHT) {
            onNextMonthClicked(mShowViews[position % mShowViews.length]);
        } else if (mDirection == SildeDirection.LEFT) {
            onLastMonthClicked(mShowViews[position % mShowViews.length]);
        }
        // Resetting here ensures the next selection must set a direction again before any month is
        // loaded.
        mDirection = SildeDirection.NO_SILDE;
    }

    /**
     * Steps back one month and wraps January to December of the previous year (2017-01 becomes
     * 2016-12). It resets the day to 1, rebinds the given page, updates the title and reloads
     * data.
     */
    public void onLastMonthClicked(DateMonthView dateMonthView) {
        int year = mShowDate.year;
        int month = mShowDate.month;
        month--;
        if (month < 1) {
            month = 12;
            year = year - 1;
        }
        mShowDate = new YearMonthDay(year, month, 1);
        dateMonthView.setYearAndMonth(year, month);
        mCalendarTitleTv.setText(getString(R.string.calendar_date, year, month));
        loadData(dateMonthView);
    }

    /**
     * Steps forward one month and wraps December to January of the next year (2017-12 becomes
     * 2018-01), then rebinds, retitles and reloads like onLastMonthClicked.
     */
    public void onNextMonthClicked(DateMonthView dateMonthView) {
        int year = mShowDate.year;
        int month = mShowDate.month;
        month++;
        if (month > 12) {
            month = 1;
            year = year + 1;
        }
        mShowDate = new YearMonthDay(year, month, 1);
        dateMonthView.setYearAndMonth(year, month);
        mCalendarTitleTv.setText(getString(R.string.calendar_date, year, month));
        loadData(dateMonthView);
    }

    /**
     * 获取服务日期列表
     *
     * @param dateMonthView
     */
    private void loadData(final DateMonthView dateMonthView) {
        // The shared adapter is emptied and rebound first, so the page shows no appointment marks
        // from the previous month while the request runs.
        mConsultVideoAdapter.setData(new ArrayList<ScheduleInfo>());
        dateMonthView.setAdapter(mConsultVideoAdapter);
        // Counters come from a separate request; if it fails, they keep their previous values.
        getAppointmentStatisticsData(mShowDate.toFormatStrNoDay(), 2, mShowDate.toFormatStrNoDay());
        final ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading_data));
        // The month is sent as for the statistics request ("2017-03"), with the same filter type 2.
        mAppointmentManager.getAppointmentListByFilterAndDate(mUserInfoManager.getCurrentUserInfo().getUserId(), 2
                , mShowDate.toFormatStrNoDay(), 0, 1, new OnResultListener<AppointRelateInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AppointRelateInfo appointmentIdInfos) {
                // A nonzero code only shows a toast and leaves the page empty; in both outcomes
                // the progress dialog is cancelled. The page updated is the one captured when the
                // request started.
                if (baseResult.getCode() != 0) {
                    showToast(R.string.load_data_faild);
                } else {
                    mConsultVideoAdapter.setData(appointmentIdInfos.getScheduleList());
                    dateMonthView.setAdapter(mConsultVideoAdapter);
                }
                progressDialog.cancel();
            }
        });
    }

    private void getAppointmentStatisticsData(String date, int filterType, String filterDate) {
        mAppointmentManager.getAppointmentStatisticsData(date, filterType, filterDate, new OnResultListener<AppointmentStatisticDataInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AppointmentStatisticDataInfo appointmentStatisticDataInfo) {
                // Only code 0 updates the four tiles; otherwise they keep earlier values, which
                // are zeros from initData before the first success.
                if (baseResult.getCode() == 0) {
                    initInfo(appointmentStatisticDataInfo.getScheduingCount(), R.string.current_month_consult_title, mSchedulingLl);
                    initInfo(appointmentStatisticDataInfo.getReceiveCount(), R.string.receivered_consult_title, mReceiveConsultLl);
                    initInfo(appointmentStatisticDataInfo.getLaunchCount(), R.string.campaign_consult_title, mSendConsultLl);
                    initInfo(appointmentStatisticDataInfo.getRecureCount(), R.string.reconsult_title, mRepeatConsultLl);
                }
            }
        });
    }
}
