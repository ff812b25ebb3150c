/*
 * Stand-in for Android-PickerView 4.1 (not served by any registry here): only the members this
 * app calls, written from its callers.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A date and time picker: one wheel for each of year, month, day, hour, minute and second that
 * the options' type shows, within the options' date range, starting at the options' date. On
 * confirm the select listener gets the picked date.
 */
public class TimePickerView extends BasePickerView {

    private final WheelView[] wheels = new WheelView[6];
    private final int startYear;
    private final int endYear;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        Calendar start = pickerOptions.startDate;
        Calendar end = pickerOptions.endDate;
        startYear = start != null ? start.get(Calendar.YEAR) : 1900;
        endYear = end != null ? end.get(Calendar.YEAR) : 2100;
        Calendar date = pickerOptions.date != null ? (Calendar) pickerOptions.date.clone() : Calendar.getInstance();

        wheels[0] = addWheel(numbers(startYear, endYear), date.get(Calendar.YEAR) - startYear, 0);
        wheels[1] = addWheel(numbers(1, 12), date.get(Calendar.MONTH), 1);
        wheels[2] = addWheel(numbers(1, date.getActualMaximum(Calendar.DAY_OF_MONTH)), date.get(Calendar.DAY_OF_MONTH) - 1, 2);
        wheels[3] = addWheel(numbers(0, 23), date.get(Calendar.HOUR_OF_DAY), 3);
        wheels[4] = addWheel(numbers(0, 59), date.get(Calendar.MINUTE), 4);
        wheels[5] = addWheel(numbers(0, 59), date.get(Calendar.SECOND), 5);
        // the days of the month follow the picked year and month
        wheels[0].setOnItemSelectedListener(index -> updateDays());
        wheels[1].setOnItemSelectedListener(index -> updateDays());
    }

    private WheelView addWheel(List<Integer> items, int current, int typeIndex) {
        WheelView wheelView = addWheel();
        wheelView.setAdapter(new ArrayWheelAdapter<>(items));
        wheelView.setCurrentItem(Math.max(0, Math.min(items.size() - 1, current)));
        boolean[] type = mPickerOptions.type;
        wheelView.setVisibility(type != null && type.length > typeIndex && type[typeIndex] ? View.VISIBLE : View.GONE);
        return wheelView;
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2].getCurrentItem();
        wheels[2].setAdapter(new ArrayWheelAdapter<>(numbers(1, days)));
        wheels[2].setCurrentItem(Math.min(day, days - 1));
    }

    /**
     * The date the wheels show, kept within the options' range.
     */
    private Date getPickedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                wheels[2].getCurrentItem() + 1, wheels[3].getCurrentItem(),
                wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        if (mPickerOptions.startDate != null && calendar.before(mPickerOptions.startDate)) {
            return mPickerOptions.startDate.getTime();
        }
        if (mPickerOptions.endDate != null && calendar.after(mPickerOptions.endDate)) {
            return mPickerOptions.endDate.getTime();
        }
        return calendar.getTime();
    }

    @Override
    protected void returnData(View clickView) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getPickedDate(), clickView);
        }
    }
}
