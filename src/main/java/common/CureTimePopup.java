package common;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.TimetableUtils;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.doctor.view.timetable.ClickReceptionScheduleView;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;

/**
 * 门诊时间选择弹窗
 * <p>
 * Shows a doctor's clinic times on a week timetable that can be paged week by week (not before
 * this week). A tapped slot is shown as the choice; confirm hands it with its day to the callback
 * (type 0). The custom time button, when shown, asks the callback for a time of one's own
 * (type 1, no slot). Type 2 slots can be tapped but not confirmed.
 */
public class CureTimePopup {

    private Activity activity;
    private View anchor;
    private ClickReceptionScheduleView.DoctorVisitingCallback callback;
    private final List<DoctorVisitingItem> visitingItems = new ArrayList<>();
    private int currentWeek;
    private List<TimetableDayItem> weekDays = new ArrayList<>();
    private DoctorVisitingItem chosenItem;
    private TimetableDayItem chosenDay;

    /**
     * @param context      the screen (an activity)
     * @param cureTimes    the doctor's clinic times
     * @param callback     told the confirmed slot, or asked for a time of one's own
     */
    public CureTimePopup create(Context context, List<DCCureTimeInfo> cureTimes,
                                ClickReceptionScheduleView.DoctorVisitingCallback callback) {
        this.activity = (Activity) context;
        this.callback = callback;
        if (cureTimes != null) {
            for (DCCureTimeInfo cureTime : cureTimes) {
                DoctorVisitingItem item = new DoctorVisitingItem();
                item.setType(cureTime.getType());
                item.setWeekNum(cureTime.getWeekNum());
                item.setBeginDt(cureTime.getBeginDt());
                item.setEndDt(cureTime.getEndDt());
                visitingItems.add(item);
            }
        }
        return this;
    }

    public CureTimePopup init(Context context, List<DCCureTimeInfo> cureTimes,
                              ClickReceptionScheduleView.DoctorVisitingCallback callback) {
        return create(context, cureTimes, callback);
    }

    public CureTimePopup setData(Activity activity, List<DCCureTimeInfo> cureTimes,
                                 ClickReceptionScheduleView.DoctorVisitingCallback callback) {
        return create(activity, cureTimes, callback);
    }

    /**
     * @param anchor the view the popup is shown over; the screen's window when not set
     */
    public CureTimePopup anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public CureTimePopup setAnchor(View anchor) {
        return anchor(anchor);
    }

    /**
     * Shows the popup and returns it.
     *
     * @param showCustomTime whether the button for a time of one's own is shown
     */
    public PopupWindow build(boolean showCustomTime) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.choice_doc_time_pop_wind, null);
        LinearLayout topLayout = contentView.findViewById(R.id.top_layout);
        final Button sureBtn = contentView.findViewById(R.id.upload_patient_info_button);
        final Button lastWeekBtn = contentView.findViewById(R.id.btn_last_week);
        final TextView nextWeekBtn = contentView.findViewById(R.id.btn_next_week);
        final TextView customTimeTv = contentView.findViewById(R.id.custom_time_layout);
        final TextView choiceTimeTv = contentView.findViewById(R.id.choice_time_text);
        final ClickReceptionScheduleView timeView = contentView.findViewById(R.id.fragment_doctor_detail_work_time_st);
        customTimeTv.setVisibility(showCustomTime ? View.VISIBLE : View.GONE);

        weekDays = TimetableUtils.getWeekTimetable(currentWeek);
        timeView.setWeeks(weekDays, currentWeek);
        timeView.setReceptionSchedules(visitingItems);
        lastWeekBtn.setEnabled(currentWeek > 0);

        final PopupWindow popup = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true);
        View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
        popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        contentView.findViewById(R.id.outside_view).setOnClickListener(v -> popup.dismiss());

        timeView.setOnDoctorVisitingCallback((type, item, dayItem) -> {
            chosenItem = item;
            if (item != null && item.isChoice() && item.getWeekNum() >= 1 && item.getWeekNum() <= weekDays.size()) {
                // weekNum is 1-based: 1 is the first day of the shown week.
                chosenDay = weekDays.get(item.getWeekNum() - 1);
                if (item.getType() != 2) {
                    choiceTimeTv.setText(chosenDay.date + " " + chosenDay.week + " "
                            + item.getBeginDt().replace(".", ":") + "-" + item.getEndDt().replace(".", ":"));
                    sureBtn.setEnabled(true);
                    return;
                }
            }
            choiceTimeTv.setText("选择预约时段");
            sureBtn.setEnabled(false);
        });
        sureBtn.setOnClickListener(v -> {
            if (callback != null && chosenItem != null) {
                callback.onItemSelected(0, chosenItem, chosenDay);
            }
        });
        customTimeTv.setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemSelected(1, null, null);
            }
        });
        lastWeekBtn.setOnClickListener(v -> {
            currentWeek--;
            weekDays = TimetableUtils.getWeekTimetable(currentWeek);
            timeView.setWeeks(weekDays, currentWeek);
            lastWeekBtn.setEnabled(currentWeek > 0);
        });
        nextWeekBtn.setOnClickListener(v -> {
            currentWeek++;
            weekDays = TimetableUtils.getWeekTimetable(currentWeek);
            timeView.setWeeks(weekDays, currentWeek);
            lastWeekBtn.setEnabled(true);
        });
        // Taps on the panel itself are taken so they do not reach the outside view.
        topLayout.setOnClickListener(null);
        return popup;
    }

    public PopupWindow show(boolean showCustomTime) {
        return build(showCustomTime);
    }

    public PopupWindow create(boolean showCustomTime) {
        return build(showCustomTime);
    }
}
