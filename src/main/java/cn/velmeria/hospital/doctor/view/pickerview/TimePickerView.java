package cn.velmeria.hospital.doctor.view.pickerview;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.velmeria.hospital.doctor.ui.im.picktime.WheelView;

/**
 * 时间选择器: wheels for year, month and day, or for hour and minute, as its type says; confirm
 * reports the chosen time. The days follow the chosen year and month.
 */
public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
        if (type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH) {
            yearWheel = addWheel(numbers(START_YEAR, END_YEAR, "年"));
            monthWheel = addWheel(numbers(1, 12, "月"));
            if (type == Type.YEAR_MONTH_DAY) {
                dayWheel = addWheel(numbers(1, 31, "日"));
                WheelView.OnItemSelectedListener updateDays = new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index, Object item) {
                        updateDays();
                    }
                };
                yearWheel.setOnItemSelectedListener(updateDays);
                monthWheel.setOnItemSelectedListener(updateDays);
            }
        } else {
            hourWheel = addWheel(numbers(0, 23, "时"));
            minuteWheel = addWheel(numbers(0, 59, "分"));
        }
        setTime(new Date());
    }

    private WheelView addWheel(List<String> items) {
        WheelView wheel = new WheelView(getContext());
        wheel.setItems(items);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add((i < 10 ? "0" + i : String.valueOf(i)) + unit);
        }
        return list;
    }

    private void updateDays() {
        int day = dayWheel.getSelectedPosition();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(START_YEAR + yearWheel.getSelectedPosition(), monthWheel.getSelectedPosition(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setItems(numbers(1, days, "日"));
        dayWheel.setCurrentItem(Math.min(day, days - 1));
    }

    /**
     * 设置显示的时间
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        if (yearWheel != null) {
            yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
            monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
            if (dayWheel != null) {
                updateDays();
                dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
            }
        } else {
            hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
            minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
        }
    }

    /**
     * 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            if (wheel != null) {
                wheel.setLoop(cyclic);
            }
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void onConfirm() {
        if (listener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (yearWheel != null) {
            int day = dayWheel != null ? dayWheel.getSelectedPosition() + 1 : 1;
            calendar.set(START_YEAR + yearWheel.getSelectedPosition(), monthWheel.getSelectedPosition(), day);
        } else {
            Calendar today = Calendar.getInstance();
            calendar.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                    hourWheel.getSelectedPosition(), minuteWheel.getSelectedPosition());
        }
        listener.onTimeSelect(calendar.getTime());
    }

    /**
     * 选择器类型
     */
    public enum Type {
        /** 年月日 */
        YEAR_MONTH_DAY,
        /** 时分 */
        HOURS_MINS,
        /** 年月 */
        YEAR_MONTH
    }

    /**
     * 时间选择监听
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
