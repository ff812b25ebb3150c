/*
 * Builds a 42-cell month grid for an appointment calendar. Each cell is styled by whether it lies
 * in the shown month, is today, matches a weekday slot from the optional-time list, or is in the
 * selected-date list. The constructor derives year, month and today's date from one timestamp and
 * calls refreshMonth, which computes the month length and leading offset and then has
 * fillDayLabels write every label. getView later hands each cell to bindDayCell, which reads those
 * fields. setData and setSelectedPosition change the styling inputs and notify the list, while
 * showMonth rebuilds the labels for another month and notifies nothing itself.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectOptionalTimeInfo;
import cn.velmeria.hospital.doctor.view.timetable.CalendarUtils;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalendarGridAdapter extends BaseAdapter {
    private Context context;
    private OnDayClickListener clickListener;
    // 当年是否是闰年有关的布尔标志
    private boolean leapYear = false;
    // 当月的天数
    private int dayCount = 0;
    // 当月第一天距离日历界面开头的空白距离
    private int leadingBlankCount = 0;
    // 上个月的天数
    private int previousMonthDays = 0;
    // 42格，每个格子显示的日期
    private String[] dayLabels = new String[42];
    private int currentYear = 0;
    private int currentMonth = 0;

    /**
     * Index of the cell drawn with the today background; -1 means no such cell in the shown month,
     * and fillDayLabels resets it to -1 before searching.
     */
    private int todayIndex = -1;

    // 记录今天的日期
    private String todayDate = "";

    /**
     * Parses the same "yyyy年MM月dd日" shape that getDateString builds, so bindDayCell can turn a
     * cell's date back into milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private Set<Integer> highlightedPositions = new HashSet<>();

    private String yearText = "";

    private String monthText = "";

    /**
     * Dates in "yyyy-MM-dd" form whose cells fillDayLabels adds to highlightedPositions; while
     * this is null or empty, no position is added.
     */
    private Set<String> markedDates = null;

    private List<ProjectOptionalTimeInfo> optionalTimeInfos = new ArrayList<>();
    /**
     * Compared against getDateString output, so entries only match when written as "yyyy年MM月dd日".
     */
    private List<String> selectedDates = new ArrayList<>();
    /**
     * Read as the current moment: it fixes the initial month and today's date, and bindDayCell
     * treats slots starting before it as already past.
     */
    private long timestamp = 0;

    public CalendarGridAdapter(Context context, long timestamp) {
        super();
        this.context = context;
        this.timestamp = timestamp;
        CalendarUtils calendarUtils = new CalendarUtils();
        currentYear = Integer.valueOf(calendarUtils.formatDate(timestamp,"yyyy"));
        currentMonth = Integer.valueOf(calendarUtils.formatDate(timestamp,"MM"));
        todayDate = calendarUtils.formatDate(timestamp,"yyyy-MM-dd");
        refreshMonth(currentYear, currentMonth);
    }

    /**
     * Starts every cell as grey text on white with tag 0, then upgrades in-month cells; later
     * steps override earlier ones, so a selected date always ends with the can-appoint background
     * and tag 2. Tag 1 marks an in-month day whose weekday matches a slot that has not yet
     * started.
     */
    private void bindDayCell(DayViewHolder holder, int position) {
        holder.dayText.setText(dayLabels[position]);
        holder.dayText.setBackgroundColor(Color.WHITE);
        holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
        if (position < (dayCount + leadingBlankCount) && position >= leadingBlankCount) {
            holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_1a1a1a));
            holder.dayText.setBackgroundColor(Color.WHITE);
            holder.dayText.setTag(0);
            if (position == todayIndex) {
                holder.dayText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_course_current_time));
            }
            String currentDateStr = getDateString(position);
            int week = DateUtils.getDayOfWeek(DateUtils.parseMillis(currentDateStr, dateFormat));
            // Every slot is checked, so when several share a weekday the last matching one in the
            // list decides the background and tag.
            for (int i = 0;i < CollectionUtils.getSize(optionalTimeInfos);i++) {
                ProjectOptionalTimeInfo info = optionalTimeInfos.get(i);
                if (info != null && week == info.getWeek()) {
                    holder.dayText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_course_not_can_appoin));
                    // 不可预约，判断该时段是否已过去
                    if (DateUtils.parseMillis(currentDateStr, dateFormat) + info.getHour() * 60 * 60 * 1000 < timestamp) {
                        // The slot start is the day's midnight plus the hour in milliseconds; for
                        // hour 14 that adds 50,400,000 ms, and if that moment is before timestamp
                        // the slot is over and the cell drops the not-can-appoint look.
                        if (position == todayIndex) {
                            // 设置当前日期背景样式
                            holder.dayText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_course_current_time));
                        } else {
                            // 不是当前日期，则恢复默认样式
                            holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.color_1a1a1a));
                            holder.dayText.setBackgroundColor(Color.WHITE);
                        }
                    } else {
                        if (position == todayIndex) {
                            holder.dayText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_course_current_time_checked));
                        }
                        // Tag 1 is set only for a slot still ahead, so a passed slot leaves the
                        // tag at 0.
                        holder.dayText.setTag(1);
                    }
                }
            }
            if (selectedDates.contains(getDateString(position))) {
                holder.dayText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_course_can_appoin));
                holder.dayText.setTextColor(Color.WHITE);
                holder.dayText.setTag(2);
            }
        } else {
            holder.dayText.setTag(0);
        }
        // Every cell gets a listener, including cells of the neighbouring months, and onDayClicked
        // drops clicks outside the month range.
        holder.dayItem.setOnClickListener(v -> {
            onDayClicked(position, v);
        });
    }

    // 刷新月份
    private void refreshMonth(int year, int month) {
        // 设置闰年标志
        leapYear = CalendarUtils.isLeapYear(year);
        // 获取当年当月天数
        dayCount = CalendarUtils.getDaysOfMonth(leapYear, month);
        // 获取当月第一天的坐标
        leadingBlankCount = CalendarUtils.getFirstDayOffset(year, month);
        previousMonthDays = CalendarUtils.getDaysOfMonth(leapYear, month - 1);
        // 填充界面上显示的42格
        fillDayLabels(year, month);
    }

    /**
     * Left-pads with zeros until the length reaches size, e.g. padLeft("5", 2) gives "05"; a
     * string already that long or longer comes back unchanged.
     */
    public static String padLeft(String str, int size) {
        String s = str;
        while (s.length() < size) {
            s = "0" + s;
        }
        return s;
    }

    // 填充42格文字
    private void fillDayLabels(int year, int month) {
        // Cleared here so marks and the today index from a previously shown month do not carry
        // over.
        highlightedPositions.clear();
        todayIndex = -1;
        int i;
        int n = 1;
        for (i = 0; i < dayLabels.length; i++) {
            // 前面的格子为上个月残余日期
            if (i < leadingBlankCount) {
                // Fills the leading cells with the tail of the previous month: with 30 previous
                // days and 3 leading cells, cells 0, 1 and 2 show 28, 29 and 30.
                dayLabels[i] = "" + (previousMonthDays - leadingBlankCount + 1 + i);
            } else if (i < dayCount + leadingBlankCount) {
                // 当月日期
                dayLabels[i] = "" + (i - leadingBlankCount + 1);
                // Built with dashes so it can be compared with todayDate and markedDates.
                String currentDateStr = String.valueOf(year) + "-" + padLeft(String.valueOf(month), 2) + "-" + padLeft(String.valueOf((i - leadingBlankCount + 1)), 2);
                if (currentDateStr.equals(todayDate)) {
                    todayIndex = i;
                }
                if (markedDates != null && markedDates.size() > 0) {
                    for (String markedDate : markedDates) {
                        if (currentDateStr.equals(markedDate)) {
                            highlightedPositions.add(i);
                        }
                    }
                }
                // Stores the year and month that getDateString later reads; they are written on
                // every in-month cell, so after the loop they hold the arguments.
                setYearText(String.valueOf(year));
                setMonthText(String.valueOf(month));
            } else {
                // 下个月
                dayLabels[i] = "" + n;
                n++;
            }
        }
    }

    /**
     * Forwards only clicks on cells of the shown month; the listener receives the grid position,
     * not a day number.
     */
    private void onDayClicked(int position, View v) {
        if (position < (dayCount + leadingBlankCount) && position >= leadingBlankCount) {
            if (clickListener != null) {
                clickListener.onDayClick(v, position);
            }
        }
    }

    // get/set
    public String getDayLabel(int position) {
        return dayLabels[position];
    }

    /**
     * Joins the stored year and month with the cell label as it stands, e.g. month "3" and label
     * "7" give the year followed by "年03月07日".
     */
    public String getDateString(int position) {
        String month = padLeft(getMonth(), 2);
        String day = padLeft(getDayLabel(position), 2);
        return getYear() + "年" + month + "月" + day + "日";
    }

    public String getMonth() {
        return monthText;
    }

    public String getYear() {
        return yearText;
    }

    @Override
    public int getCount() {
        // Always 42 cells, six rows of seven days, whatever the month length.
        return dayLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnDayClickListener {
        void onDayClick(View view, int position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder holder;
        // Reuses a recycled row only when it carries a holder tag; otherwise inflates a new one
        // without a parent and stores the holder as its tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (DayViewHolder) convertView.getTag();
        } else {
            holder = new DayViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_time, null);
            holder.dayText = convertView.findViewById(R.id.id_tv_item_select_time_day);
            holder.dayItem = convertView.findViewById(R.id.item_view);
            convertView.setTag(holder);
        }
        bindDayCell(holder, position);
        return convertView;
    }

    class DayViewHolder {
        TextView dayText;
        View dayItem;
    }

    /**
     * Moves the cell that bindDayCell styles as today to the given position and redraws.
     */
    public void setSelectedPosition(int position) {
        todayIndex = position;
        notifyDataSetChanged();
    }

    public void setOnDayClickListener(OnDayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null arguments are treated as empty lists; both are copied into the adapter's own lists
     * before the redraw.
     */
    public void setData(List<ProjectOptionalTimeInfo> optionalTimeInfos, List<String> values) {
        this.optionalTimeInfos.clear();
        if (optionalTimeInfos == null) {
            optionalTimeInfos = new ArrayList<>(0);
        }
        if (values == null) {
            values = new ArrayList<>(0);
        }
        this.optionalTimeInfos.addAll(optionalTimeInfos);
        selectedDates.clear();
        selectedDates.addAll(values);
        notifyDataSetChanged();
    }

    public void setMonthText(String monthText) {
        this.monthText = monthText;
    }

    public void setYearText(String yearText) {
        this.yearText = yearText;
    }

    /**
     * Recomputes month bounds and labels for the given month; it calls no notify, so the caller
     * refreshes the grid.
     */
    public void showMonth(int year, int month) {
        refreshMonth(year, month);
    }
}
