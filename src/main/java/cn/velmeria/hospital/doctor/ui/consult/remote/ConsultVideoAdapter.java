/*
 * Supplies the day cells for DateMonthView and keeps one list of ScheduleInfo, used to mark days
 * that have appointments. getItem inflates or reuses a cell, shows the zero-padded day and rebinds
 * click and long-click handlers that report the cell's date to the OnDateClickListener. Today's
 * cell gets an orange background and white text. Other days get dark or light text depending on
 * whether they belong to the shown month, and a gray background when a schedule falls on them.
 * setData replaces the list, and the caller must rebind the adapter to redraw.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.ScheduleInfo;
import cn.velmeria.hospital.doctor.view.date.DateMonthViewAdapter;
import cn.velmeria.hospital.doctor.view.date.YearMonthDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConsultVideoAdapter implements DateMonthViewAdapter {

    private Context mContext;
    /**
     * Today's date with a 1-based month, set only in the constructor, so the highlight stays on
     * the day the adapter was created.
     */
    private int mCurrentYear, mCurrentMonth, mCurrentDay;
    private List<ScheduleInfo> mScheduleInfos = new ArrayList<>();
    private OnDateClickListener onDateClickListener;


    public interface OnDateClickListener {
        void onDateClick(YearMonthDay yearMonthDay);

        void onDateLongClick(YearMonthDay yearMonthDay);
    }

    public ConsultVideoAdapter(Context content) {
        this.mContext = content;
        Calendar calendar = Calendar.getInstance();
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 当前年月日是否在所有事件之中，若不在，返回null,若存在，返回该事件的实体
     *
     * @param yearMonthDay
     * @return
     */
    public ScheduleInfo getScheduleInfo(YearMonthDay yearMonthDay) {
        // Returns the first schedule whose date, taken from the first 10 characters of beginDt,
        // satisfies isToday. beginDt must have at least 10 characters or substring throws
        // StringIndexOutOfBoundsException.
        for (ScheduleInfo info : mScheduleInfos) {
            YearMonthDay scheduleYearMonthDay = new YearMonthDay(info.getBeginDt().substring(0, 10));
            if (scheduleYearMonthDay.isToday(yearMonthDay)) {
                return info;
            }
        }
        return null;
    }

    public void addData(ScheduleInfo newData) {
        mScheduleInfos.add(newData);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen; a null list throws in addAll.
     */
    public void setData(List<ScheduleInfo> scheduleInfos) {
        mScheduleInfos.clear();
        mScheduleInfos.addAll(scheduleInfos);
    }

    public void addData(List<ScheduleInfo> scheduleInfos) {
        mScheduleInfos.addAll(scheduleInfos);
    }

    /**
     * 每日选中状态逻辑处理
     *
     * @param year
     * @param month
     * @param day
     * @param weak
     * @param isCurrentMoth
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getItem(final int year, final int month, final int day, int weak, boolean isCurrentMoth, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view without a ViewHolder tag is treated like no view and inflated anew.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consult_video_calendar, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootView = convertView;
            ViewInjecter.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Days below 10 get a leading zero: 5 becomes "05".
        if (day < 10) {
            viewHolder.dateTv.setText("0" + day);
        } else {
            viewHolder.dateTv.setText("" + day);
        }
        // Listeners are replaced on every bind, because a recycled cell must report the date of
        // its current bind, not the captured date of an earlier one.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDateClickListener != null) {
                    onDateClickListener.onDateClick(new YearMonthDay(year, month, day));
                }
            }
        });
        viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onDateClickListener != null) {
                    onDateClickListener.onDateLongClick(new YearMonthDay(year, month, day));
                }
                // Returning true consumes the long press, so onClick does not fire for the same
                // touch.
                return true;
            }
        });

        boolean hasAppointment = false;
        YearMonthDay currentYearMonthDay = new YearMonthDay(year, month, day);
        // The same first-10-character date match as getScheduleInfo decides whether the dot and
        // gray background appear.
        for (ScheduleInfo scheduleInfo : mScheduleInfos) {
            YearMonthDay yearMonthDay = new YearMonthDay(scheduleInfo.getBeginDt().substring(0, 10));
            if (yearMonthDay.isToday(currentYearMonthDay)) {
                hasAppointment = true;
                break;
            }
        }
        if (hasAppointment) {
            viewHolder.pointIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pointIv.setVisibility(View.GONE);
        }

        // Today's styling wins over both the month colour and the appointment background, though
        // the dot set above still shows.
        if (year == mCurrentYear && month == mCurrentMonth && day == mCurrentDay) {   //表示当天
            viewHolder.itemBgRl.setBackgroundResource(R.drawable.bg_calendar_orange);
            viewHolder.dateTv.setTextColor(Color.WHITE);
        } else {
            if (isCurrentMoth) {
                viewHolder.dateTv.setTextColor(getColor(R.color.color_333333));
            } else {
                viewHolder.dateTv.setTextColor(getColor(R.color.color_999999));
            }
            if(hasAppointment) {
                viewHolder.itemBgRl.setBackgroundResource(R.drawable.bg_calendar_gray);
            } else {
                viewHolder.itemBgRl.setBackgroundResource(R.drawable.bg_calendar_no_appointment);
            }
        }
        return convertView;
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    class ViewHolder {
        @FindViewById(R.id.item_consult_video_calendar_date_textview)
        TextView dateTv;
        @FindViewById(R.id.item_consult_video_calendar_point_imageview)
        ImageView pointIv;
        @FindViewById(R.id.item_consult_video_calendar_bg_layout)
        RelativeLayout itemBgRl;
        View rootView;
    }

    private int getColor(@ColorRes int res) {
        return mContext.getResources().getColor(res);
    }
}
