/*
 * Shows one trainee's sign-in history for a training as a month calendar, with the selected day's
 * clock status and address below it. The training and student come from a sticky
 * TrainSignHisEvent. initData passes whatever those fields hold at that moment to the presenter.
 * initViews then requests the current month's sign list. The View callbacks showSignInfo and
 * showSignList fill the training period text, the day-keyed signItemMap and the colored calendar
 * marks, and showDayStatus reads that map for any selected day. A month change clears the map and
 * requests that month again.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainSignInHisController;
import cn.velmeria.hospital.doctor.core.entity.event.TrainSignHisEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainSignHisPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.DateUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 培训签到历史数据
 */
public class TrainSignInHisActivity extends BasePresenterActivity<TrainSignHisPresenter> implements TrainSignInHisController.View {

    @FindViewById(R.id.title_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.select_month_day_tv)
    private TextView selectDayText;
    @FindViewById(R.id.sign_his_clv)
    private CalendarView calendarView;
    @FindViewById(R.id.during_time_tv)
    private TextView duringTimeText;


    @FindViewById(R.id.select_day_sign_in_time_tv)
    private TextView signInTimeText;//当日打卡时间文字

    @FindViewById(R.id.select_day_sign_in_address_tv)
    private TextView signInAddressText;//当日打卡定位地址

    @FindViewById(R.id.next_month_ib)
    private ImageButton nextMonthButton;
    @FindViewById(R.id.pre_month_ib)
    private ImageButton preMonthButton;

    private TrainDetails trainDetails;
    private TrainStudent trainStudent;

    /**
     * Keyed by day of month only, so it can hold one month at a time; a second item for the same
     * day overwrites the first, and loadMonthSignList clears it whenever the month changes.
     */
    private Map<Integer, TrainSignItem> signItemMap = new HashMap<>();


    /**
     * The intent carries no extras; the screen takes its training and student from the sticky
     * TrainSignHisEvent instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TrainSignInHisActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected TrainSignHisPresenter createPresenter() {
        return new TrainSignHisPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_train_sign_in_his;
    }

    @Override
    protected void initData() {
        // The fields are passed by value here, so the presenter gets null unless the sticky event
        // was delivered before this call.
        presenter.setSignContext(trainDetails, trainStudent);
    }

    @Override
    protected boolean isActionBarEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        actionBar.setAppletsShareListener(this::onShareClick);
        actionBar.setAppletsCloseListener(this::onCloseClick);

        // The header starts as year and month, and the day-select listener later replaces it with
        // month and day.
        selectDayText.setText(calendarView.getCurYear() + "年 " + calendarView.getCurMonth() + "月");

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // If signItemMap has no entry for the chosen day, for example before the month's
                // data arrives, showDayStatus leaves the status views as they were.
                selectDayText.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
                showDayStatus(calendar.getDay());
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                ToastUtils.showShort("当前日期不可选");
            }
        });

        // The listener's (year, month) arguments match loadMonthSignList, which clears the day map
        // before reloading.
        calendarView.setOnMonthChangeListener(this::loadMonthSignList);

        nextMonthButton.setOnClickListener(this::scrollToNextMonth);
        preMonthButton.setOnClickListener(this::scrollToPreviousMonth);

        //加载当月签到数据
        presenter.getSignList(calendarView.getCurYear(), calendarView.getCurMonth());
    }


    /**
     * 订阅 接收到之前已经发布过的消息，获取事件总线最后粘性更新内容
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainSignHisEvent(TrainSignHisEvent event) {
        Logger.I(TAG + "#getTrainSignHisEvent");
        trainDetails = event.getTrainDetails();
        trainStudent = event.getTrainStudent();
        // Removing the sticky event stops later subscribers from receiving this same training and
        // student again.
        EventBus.getDefault().removeStickyEvent(event);

    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    public void showSignInfo(TrainStudent student) {
        Logger.I(TAG + "#showSignInfo:" + student.toString());
        // Begin and end times are parsed with the library's default pattern and reformatted as
        // Chinese year-month-day text for the period line.
        String startDay = TimeUtils.millis2String(TimeUtils.string2Millis(student.getBeginDt()), "yyyy年MM月dd日");
        String endDay = TimeUtils.millis2String(TimeUtils.string2Millis(student.getEndDt()), "yyyy年MM月dd日");
        String duringTime = startDay + " - " + endDay;
        duringTimeText.setText(getString(R.string.train_sign_his_during_time, duringTime));
    }

    @Override
    public void showSignList(List<TrainSignItem> signList) {
        // A null or empty list returns without touching the calendar marks, the map or the status
        // text.
        if (CollectionUtils.isNotEmpty(signList)) {

            //日历组件要显示的签到日期
            Map<String, Calendar> map = new HashMap<>(CollectionUtils.size(signList));

            for (TrainSignItem item : signList) {
                String signDay = item.getCalendarDay();
                // The same day string is parsed three times to pull out day, month and year as
                // text; for example a day field of "07" becomes the int 7.
                String dayStr = TimeUtils.millis2String(TimeUtils.string2Millis(signDay, "yyyy-MM-dd"), "dd");
                String monthStr = TimeUtils.millis2String(TimeUtils.string2Millis(signDay, "yyyy-MM-dd"), "MM");
                String yearStr = TimeUtils.millis2String(TimeUtils.string2Millis(signDay, "yyyy-MM-dd"), "yyyy");
                int day = Integer.parseInt(dayStr);
                int month = Integer.parseInt(monthStr);
                int year = Integer.parseInt(yearStr);

                // Stored before the clock-time check, so days with no clock time still show their
                // status when selected, even though they get no calendar mark.
                signItemMap.put(day, item);

                if (StringUtils.isEmpty(item.getClockDt())) {
                    //没有打卡时间就不做日历标记
                    continue;
                }

                // Mark colors follow the state: 0 is red, 1 is blue, and 2 to 4 are orange; any
                // other state leaves the day unmarked. The map key is the toString of a second
                // Calendar with the same fields.
                int clockState = item.getClockState();
                if (clockState == 0) {
                    //日历日期红点显示
                    map.put(createScheme(year, month, day, 0xFFFF3333).toString(), createScheme(year, month, day, 0xFFFF3333));
                } else if (1 == clockState) {
                    map.put(createScheme(year, month, day, 0xFF049EFF).toString(), createScheme(year, month, day, 0xFF049EFF));
                } else if (2 == clockState || 3 == clockState || 4 == clockState) {
                    map.put(createScheme(year, month, day, 0xFFffa904).toString(), createScheme(year, month, day, 0xFFffa904));
                }
            }
            //设置日历日期标记
            calendarView.setSchemeDate(map);

            //数据加载完成后显示当前日期的打卡状态
            showDayStatus(calendarView.getSelectedCalendar().getDay());
        }
    }

    /**
     * 展示日期打卡状态
     *
     * @param day 日期：15
     */
    private void showDayStatus(int day) {
        // Lookup uses only the day number, so it relies on the map holding just the displayed
        // month.
        TrainSignItem item = signItemMap.get(day);
        if (item != null) {
            Logger.I(item.toString());
            int clockState = item.getClockState();
            int color;
            String tips = "";
            // Formatted for every state, but the text is only used by states 1 to 4.
            String clockDay = DateUtils.reformatDateTime(item.getClockDt(), "yyyy-MM-dd HH:mm");
            if (clockState == 0) {
                //0未打卡
                color = getCompatColor(R.color.color_ff3333);
                //签到日期不晚于今天且不早于培训开始日期时提示未打卡
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Today is formatted to a day string and parsed back, so calLong is the start of
                // today and compares day to day with signInDay.
                String cal = TimeUtils.getNowString(dayFormat);
                long calLong = TimeUtils.string2Millis(cal, "yyyy-MM-dd");
                long signInDay = TimeUtils.string2Millis(item.getCalendarDay(), "yyyy-MM-dd");
                // Training begin time comes from the sticky event, is parsed with the default
                // pattern and then cut to its "yyyy-MM-dd" day.
                long beginDay = TimeUtils.string2Millis(TimeUtils.millis2String(TimeUtils.string2Millis(trainDetails.getBeginDt()), "yyyy-MM-dd"), "yyyy-MM-dd");
                // "未打卡" is shown only when the sign day falls between the training's first day and
                // today, both included. A future day gives a negative calLong - signInDay, so tips
                // stays empty and the line is hidden.
                if (calLong - signInDay >= 0 && signInDay - beginDay >= 0) {
                    tips = "未打卡";
                }
            } else if (clockState == 1) {
                color = getCompatColor(R.color.color_049eff);
                tips = "打卡时间：" + clockDay;
            } else if (clockState == 2) {
                color = getCompatColor(R.color.color_ffa904);
                tips = "范围外打卡：" + clockDay;
            } else if (clockState == 3) {
                color = getCompatColor(R.color.color_ffa904);
                tips = "时间外打卡：" + clockDay;
            } else if (clockState == 4) {
                color = getCompatColor(R.color.color_ffa904);
                tips = "时间和范围外打卡：" + clockDay;
            } else if (clockState == -1) {
                // State -1 keeps tips empty, so the status line is hidden; any unlisted state
                // instead shows "未到打卡时间" with the calendar day.
                color = getCompatColor(R.color.color_1a1a1a);
            } else {
                color = getCompatColor(R.color.color_1a1a1a);
                tips = "未到打卡时间：" + item.getCalendarDay();
            }
            signInTimeText.setVisibility(StringUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
            signInTimeText.setTextColor(color);
            signInTimeText.setText(tips);

            // The address is shown for any state whenever the item has one.
            if (!StringUtils.isEmpty(item.getAddress())) {
                signInAddressText.setVisibility(View.VISIBLE);
                signInAddressText.setText(item.getAddress());
            } else {
                signInAddressText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建日历日期标记
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param color 标记颜色
     * @return 日历日期
     */

    private Calendar createScheme(int year, int month, int day, int color) {
        // Only year, month, day and scheme color are set; the result serves both as the scheme
        // value and, through toString, as its map key.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        return calendar;
    }

    /**
     * 右上角分享点击
     *
     * @param view View
     */

    private void onShareClick(View view) {
        // The share button simply closes this screen.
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
        // overridePendingTransition is called right after finish so these animations apply to this
        // screen's exit before the main screen opens.
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.start(this);
    }

    /**
     * 加载当月签到数据
     *
     * @param year  年
     * @param month 月
     */
    private void loadMonthSignList(int year, int month) {
        // Clearing first keeps the previous month's items from being shown for the same day
        // numbers in the new month.
        signItemMap.clear();
        presenter.getSignList(year, month);
    }

    /**
     * 切换到下一个月
     *
     * @param v View
     */
    private void scrollToNextMonth(View v) {
        calendarView.scrollToNext();
    }

    /**
     * 切换到上一个月
     *
     * @param v View
     */
    private void scrollToPreviousMonth(View v) {
        calendarView.scrollToPre();
    }
}
