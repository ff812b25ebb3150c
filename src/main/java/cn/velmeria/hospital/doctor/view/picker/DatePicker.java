/*
 * Builds a year/month/day date picker from three StringPicker columns, each fed a
 * NumberStringPickerAdapter wrapped in a SuffixStringPickerAdapter that adds a unit label. Three
 * DatePickerDate fields hold the allowed range (start, end) and the selection (current). The
 * constructor fills them from XML attributes or fallbacks, and then reset() rebuilds every column.
 * The month and day lists are cut to the range for the selected year and month, and currentDate is
 * clamped into them. Each column reports scrolling through onItemChange, which turns the list
 * index back into a date value, writes it into currentDate, rebuilds when the year or month
 * changed, and passes a clone to the registered listener.
 */
package cn.velmeria.hospital.doctor.view.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;

import java.util.Calendar;

/**
 * 日期选择器
 */
public class DatePicker extends FrameLayout implements OnStringPickerItemChangeListener {
    /**
     * Lower bound of the range; index 0 of the year column is this year.
     */
    private DatePickerDate startDate;
    private DatePickerDate endDate;
    /**
     * Mutable selection: reset() clamps its month and day in place and onItemChange writes user
     * choices into it.
     */
    private DatePickerDate currentDate;
    private StringPicker stringPickerLeft;
    private StringPicker stringPickerMid;
    private StringPicker stringPickerRight;
    private TextView titleViewLeft;
    private TextView titleViewMid;
    private TextView titleViewRight;
    private OnDatePickerChangeListener onDatePickerChangeListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the layout root's own layout attributes are not applied;
        // addView then attaches it with default FrameLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layou_date_picker, null);
        super.addView(view);

        titleViewLeft = view.findViewById(R.id.string_picker_title_left);
        stringPickerLeft = view.findViewById(R.id.string_picker_stringpicker_left);

        titleViewMid = view.findViewById(R.id.string_picker_title_mid);
        // Looked up through this FrameLayout's findViewById, which finds the view only because the
        // inflated layout was added above.
        stringPickerMid = findViewById(R.id.string_picker_stringpicker_mid);

        titleViewRight = view.findViewById(R.id.string_picker_title_right);
        stringPickerRight = findViewById(R.id.string_picker_stringpicker_right);

        // Styleable indices used below: 0 show-title flag, 1 start date, 2 end date, 3 current
        // date, each start/end/current given as a string for DatePickerDate.init.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePicker);

        initStartDate(typedArray);
        initEndDate(typedArray);
        initCurrentDate(typedArray);

        boolean showTitle = typedArray.getBoolean(0, true);
        setTitleEnable(showTitle);

        typedArray.recycle();


        stringPickerLeft.setOnStringPickerItemChangeListener(this);
        stringPickerMid.setOnStringPickerItemChangeListener(this);
        stringPickerRight.setOnStringPickerItemChangeListener(this);

        // Runs after all three dates exist, so check() passes and the columns are filled for the
        // first time.
        reset();
    }

    /**
     * 设置标题是否可显示
     *
     * @param enable
     */
    public void setTitleEnable(boolean enable) {
        // Passing true resets the titles to the default year/month/day strings, overwriting any
        // custom titles set earlier.
        if (!enable) {
            titleViewLeft.setVisibility(View.GONE);
            titleViewMid.setVisibility(View.GONE);
            titleViewRight.setVisibility(View.GONE);
        } else {
            setPickerTitleLeft(R.string.year);
            setPickerTitleMid(R.string.month);
            setPickerTitleRight(R.string.day);
        }
    }

    /**
     * If init rejects the attribute value, the range starts at 1 January 1900.
     */
    private void initStartDate(TypedArray typedArray) {
        String startTime = typedArray.getString(1);
        startDate = new DatePickerDate();
        boolean result = startDate.init(startTime);
        if (!result) {
            startDate.setYear(1900);
            startDate.setMonth(1);
            startDate.setDay(1);
        }
    }

    /**
     * If the attribute is rejected, the end date falls back to DatePickerDate's no-argument
     * init().
     */
    private void initEndDate(TypedArray typedArray) {
        String endTime = typedArray.getString(2);
        endDate = new DatePickerDate();
        boolean result = endDate.init(endTime);
        if (!result) {
            endDate.init();
        }
    }

    private void initCurrentDate(TypedArray typedArray) {
        String currentTime = typedArray.getString(3);
        currentDate = new DatePickerDate();
        boolean result = currentDate.init(currentTime);
        if (!result) {
            currentDate.init();
        }
    }

    /**
     * 设置开始时间
     */
    public void setStartDate(DatePickerDate startDate) {
        Logger.log(4, "设置开始时间：" + startDate.toString());
        this.startDate = startDate;
        reset();
    }

    /**
     * 设置结束时间
     */
    public void setEndDate(DatePickerDate endDate) {
        Logger.log(4, "设置结束时间：" + endDate.toString());
        this.endDate = endDate;
        reset();
    }

    /**
     * 设置当前时间
     */
    public void setCurrentDate(DatePickerDate currentDate) {
        Logger.log(4, "设置当前时间：" + currentDate.toString());
        this.currentDate = currentDate;
        reset();
    }

    /**
     * Takes a 1-based month and converts it to Calendar's 0-based MONTH; the time-of-day fields
     * keep the current time.
     */
    private Calendar getCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    private boolean check() {
        return startDate != null && endDate != null && currentDate != null;
    }

    /**
     * Example: start 2020-03-15, end 2022-06-10, current 2020-01-20. Years 2020..2022 at index 0.
     * Months 3..12, so month clamps to 3 at index 0. Days 15..31, so day 20 sits at index 5. The
     * year itself is not clamped here.
     */
    private void reset() {
        if (check()) {
            stringPickerLeft.setStringPickerAdapter(new SuffixStringPickerAdapter(getResources().getString(R.string.year), new NumberStringPickerAdapter(startDate.getYear(), endDate.getYear())));
            stringPickerLeft.setCurrentItem(currentDate.getYear() - startDate.getYear());

            // Month and day are clamped before setCurrentItem so the computed index falls inside
            // the new list.
            NumberStringPickerAdapter monthAdapter = getMonthAdapter(currentDate.getYear());
            if (currentDate.getMonth() > monthAdapter.getEndNumber()) {
                currentDate.setMonth(monthAdapter.getEndNumber());
            } else if (currentDate.getMonth() < monthAdapter.getStartNumber()) {
                currentDate.setMonth(monthAdapter.getStartNumber());
            }
            stringPickerMid.setStringPickerAdapter(new SuffixStringPickerAdapter(getResources().getString(R.string.month), monthAdapter));
            stringPickerMid.setCurrentItem(currentDate.getMonth() - monthAdapter.getStartNumber());


            // Built from the already clamped month, so the day list matches the month actually
            // shown.
            NumberStringPickerAdapter dayAdapter = getDayAdapter(currentDate.getYear(), currentDate.getMonth());
            if (currentDate.getDay() > dayAdapter.getEndNumber()) {
                currentDate.setDay(dayAdapter.getEndNumber());
            } else if (currentDate.getDay() < dayAdapter.getStartNumber()) {
                currentDate.setDay(dayAdapter.getStartNumber());
            }
            stringPickerRight.setStringPickerAdapter(new SuffixStringPickerAdapter(getResources().getString(R.string.day), dayAdapter));
            stringPickerRight.setCurrentItem(currentDate.getDay() - dayAdapter.getStartNumber());
        }
    }

    /**
     * Only the boundary years are cut. With start 2020-03 and end 2022-06: 2020 gives 3..12, 2021
     * gives 1..12, 2022 gives 1..6. If start and end share a year, the list is their two months.
     */
    private NumberStringPickerAdapter getMonthAdapter(int year) {
        int start;
        int end;

        if (year == startDate.getYear()) {
            start = startDate.getMonth();
            if (year == endDate.getYear()) {
                end = endDate.getMonth();
            } else {
                end = 12;
            }
        } else {
            if (year == endDate.getYear()) {
                start = 1;
                end = endDate.getMonth();
            } else {
                start = 1;
                end = 12;
            }
        }

        return new NumberStringPickerAdapter(start, end);
    }

    private NumberStringPickerAdapter getDayAdapter(int year, int month) {
        // Day 1 keeps the calendar inside the requested month, so getActualMaximum reads that
        // month's length (e.g. 2024 month 2 gives 29).
        Calendar calendar = getCalendar(year, month, 1);
        NumberStringPickerAdapter adapter;
        // Same cutting rule as months, applied only when year and month both equal a bound; other
        // months run from 1 to their real length.
        if (year == startDate.getYear() && month == startDate.getMonth()) {
            int start = startDate.getDay();
            int end;
            if (year == endDate.getYear() && month == endDate.getMonth()) {
                end = endDate.getDay();
            } else {
                end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            adapter = new NumberStringPickerAdapter(start, end);
        } else {
            if (year == endDate.getYear() && month == endDate.getMonth()) {
                adapter = new NumberStringPickerAdapter(1, endDate.getDay());
            } else {
                adapter = new NumberStringPickerAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        }

        return adapter;
    }


    /**
     * 设置选择器标题
     */
    public void setPickerTitleLeft(int resid) {
        setPickerTitleLeft(getContext().getResources().getString(resid));
    }

    public void setPickerTitleLeft(CharSequence title) {
        titleViewLeft.setText(title);
        titleViewLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 设置选择器标题
     */
    public void setPickerTitleMid(int resid) {
        setPickerTitleMid(getContext().getResources().getString(resid));
    }

    public void setPickerTitleMid(CharSequence title) {
        titleViewMid.setText(title);
        titleViewMid.setVisibility(View.VISIBLE);
    }

    /**
     * 设置选择器标题
     */
    public void setPickerTitleRight(int resid) {
        setPickerTitleRight(getContext().getResources().getString(resid));
    }

    public void setPickerTitleRight(CharSequence title) {
        titleViewRight.setText(title);
        titleViewRight.setVisibility(View.VISIBLE);
    }

    /**
     * 设置时间选择器改变
     */
    public void setOnDatePickerChangeListener(OnDatePickerChangeListener onDatePickerChangeListener) {
        this.onDatePickerChangeListener = onDatePickerChangeListener;
    }

    /**
     * Logs, then hands the listener currentDate.clone() rather than the field itself.
     */
    private void notifyDateChange() {
        Logger.log(4, "日期变化了：" + currentDate.toString());
        if (onDatePickerChangeListener != null) {
            onDatePickerChangeListener.onDatePickerChange(currentDate.clone());
        }
    }


    public interface OnDatePickerChangeListener {
        void onDatePickerChange(DatePickerDate datePickerDate);
    }

    /**
     * newValue is treated as the item index and added to the column's first value. The view id
     * picks the column.
     */
    @Override
    public void onItemChange(StringPicker stringPicker, int newValue, StringPickerAdapter stringPickerAdapter) {
        switch (stringPicker.getId()) {
            case R.id.string_picker_stringpicker_left:
                // Example: start year 2020 and index 2 gives 2022.
                int newYear = startDate.getYear() + newValue;
                if (currentDate.getYear() != newYear) {
                    currentDate.setYear(newYear);

                    // reset() runs before notifying so the listener sees the month and day already
                    // clamped for the new year.
                    reset();
                    notifyDateChange();
                }
                break;
            case R.id.string_picker_stringpicker_mid:
                // Uses the month list for the current year, the same list reset() last put in this
                // column, so the index maps back correctly.
                int newMonth = getMonthAdapter(currentDate.getYear()).getStartNumber() + newValue;
                if (currentDate.getMonth() != newMonth) {
                    currentDate.setMonth(newMonth);

                    reset();
                    notifyDateChange();
                }
                break;
            // A day change alters neither list, so no reset() is needed.
            case R.id.string_picker_stringpicker_right:
                int newDay = getDayAdapter(currentDate.getYear(), currentDate.getMonth()).getStartNumber() + newValue;
                if (currentDate.getDay() != newDay) {
                    currentDate.setDay(newDay);
                    notifyDateChange();
                }
                break;
        }
    }
}
