/*
 * Opens date pickers from the pickerview library's TimePickerBuilder and hands the chosen Date and
 * view back through OnDateSelectListener. showDatePicker and showDatePickerAt both lead into
 * showDatePickerWithTitle, which sets a date range and preselects the current moment.
 * showDateTimePicker builds a separate cyclic picker with no range and no preselected date. Each
 * call builds and shows a new dialog, and nothing is kept between calls.
 */
package cn.velmeria.utils;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

public final class DatePickerUtils {

    static {
        new StringBuilder().append("TAG_").append(DatePickerUtils.class.getSimpleName());
    }

    /**
     * Receives the chosen date and the view that the picker passes to its select callback; every
     * picker here reaches it only through the private notify helpers.
     */
    public interface OnDateSelectListener {
        void onDateSelected(Date date, View v);
    }

    private static void notifyDateChosen(OnDateSelectListener listener, Date date, View v) {
        listener.onDateSelected(date, v);
    }

    private static void notifyDateTimeChosen(OnDateSelectListener listener, Date date, View v) {
        listener.onDateSelected(date, v);
    }

    public static void showDatePicker(Context context, OnDateSelectListener listener) {
        showDatePickerAt(context, null, listener);
    }

    /**
     * 显示日期选择控件。
     */
    public static void showDatePickerWithTitle(Context context, String title, Date current, OnDateSelectListener listener) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The dialog always opens on the current moment, even when current is given; current only
        // moves the lower bound of the range.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date()); // 设置默认选中时间
        if (current == null) {
            // Calendar months are zero-based, so with no current date the earliest selectable day
            // is 1 February 2013; the end bound below is likewise 1 February 2100.
            startDate.set(2013, 1, 1);
        } else {
            startDate.setTime(current);
        }
        endDate.set(2100, 1, 1);
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(context, (date, v) -> {
            notifyDateChosen(listener, date, v);
        });
        pickerBuilder
                // 只显示年月日
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(title)
                .setTitleColor(0xFF25B8FF)
                .setSubmitColor(0xFF049EFF)
                .setCancelColor(0xFF666666)
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLineSpacingMultiplier(1.8f)
                .build()
                .show();
    }

    public static void showDatePickerAt(Context context, Date current, OnDateSelectListener listener) {
        showDatePickerWithTitle(context, null, current, listener);
    }

    /**
     * 显示日期选择控件。
     */
    public static void showDateTimePicker(Context context, OnDateSelectListener listener) {
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(context, (date, v) -> {// 选中事件回调
            notifyDateTimeChosen(listener, date, v);
        });

        // Unlike showDatePickerWithTitle, this picker sets no range, title or initial date, and
        // its wheels wrap around at their ends.
        pickerBuilder.setTitleColor(0xFF25B8FF)
                .setSubmitColor(0xFF049EFF)
                .setCancelColor(0xFF666666)
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .isCyclic(true)
                // 只显示年月日
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLineSpacingMultiplier(1.8f)
                .build()
                .show();
    }

}
