/*
 * Builds and shows a full-screen popup where a doctor picks a weekly clinic time slot. Slots come
 * from setActivity and go to the schedule view. A week offset decides which dates the view shows,
 * and the previous and next buttons shift it. A slot picked in the view is kept on the builder and
 * echoed as text. It reaches the caller's callback only when confirm is pressed, while the
 * optional custom-time button sends its own code. setActivity or setFragment must run before
 * build, since build inflates from the stored activity.
 */
package cn.velmeria.hospital.doctor.util;

import android.app.ActionBar;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.doctor.view.timetable.ClickReceptionScheduleView;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * msg:门诊时间
 */
public class DocChoiceTimeHelper {

    /**
     * 构建门诊时间选择弹窗
     */
    public static class DocChoiceTimeBuilder {
        /**
         * Used to inflate the layout and, when no parent view is set, to supply the decor view the
         * popup is shown over.
         */
        private Activity mActivity;
        private Fragment mFragment;
        private View mParent;
        /**
         * Week offset passed to DataUtils.getWeekDay, where 0 is the starting week and the
         * navigation buttons move it by one. It lives on the builder, so a second build starts
         * from wherever the last popup left it.
         */
        private int mCurrentWeek = 0;
        /**
         * Days of the visible week, replaced on each navigation so the selection handler indexes
         * the week currently shown.
         */
        List<TimetableDayItem> mWeekDays = new ArrayList<>();

        /**
         * Caller's callback, fired with code 0 on confirm and code 1 from the custom-time button.
         */
        ClickReceptionScheduleView.DoctorVisitingCallback mDoctorVisitingCallback;
        /**
         * Last slot reported by the schedule view and its matching day; the confirm button
         * forwards these two.
         */
        DoctorVisitingItem mDoctorVisitingItem;
        TimetableDayItem mWeekDayInfo;

        public DocChoiceTimeBuilder() {

        }

        /**
         * Slots shown in the schedule view; setActivity appends to it, so calling it twice
         * accumulates entries.
         */
        private List<DoctorVisitingItem> mDoctorVisitingItems = new ArrayList<>();

        /**
         * Only takes the host activity from the fragment; no callback or slots are set here.
         */
        public DocChoiceTimeBuilder setFragment(final Fragment fragment) {
            mActivity = fragment.getActivity();
            this.mFragment = fragment;
            return this;
        }

        /**
         * Copies type, week number, begin and end times from each cure-time entry into a new
         * DoctorVisitingItem; a null list adds nothing.
         */
        public DocChoiceTimeBuilder setActivity(final Activity activity, List<DCCureTimeInfo> userCureTimeInfo, ClickReceptionScheduleView.DoctorVisitingCallback onDoctorVisitingCallback) {
            this.mActivity = activity;
            this.mDoctorVisitingCallback = onDoctorVisitingCallback;
            if (userCureTimeInfo != null) {
                for (DCCureTimeInfo dcCureTimeInfo : userCureTimeInfo) {
                    DoctorVisitingItem doctorVisitingItem = new DoctorVisitingItem();
                    doctorVisitingItem.setType(dcCureTimeInfo.getType());
                    doctorVisitingItem.setWeekNum(dcCureTimeInfo.getWeekNum());
                    doctorVisitingItem.setBeginDt(dcCureTimeInfo.getBeginDt());
                    doctorVisitingItem.setEndDt(dcCureTimeInfo.getEndDt());
                    mDoctorVisitingItems.add(doctorVisitingItem);
                }
            }

            return this;
        }

        public DocChoiceTimeBuilder setParent(final View parent) {
            this.mParent = parent;
            return this;
        }

        /**
         * isShowCustomBtn toggles the custom-time button. The popup is already on screen when this
         * returns, and the returned window lets the caller dismiss it.
         */
        public PopupWindow build(boolean isShowCustomBtn) {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.choice_doc_time_pop_wind, null);
            LinearLayout topLayout = contentView.findViewById(R.id.top_layout);
            Button btnSure = contentView.findViewById(R.id.upload_patient_info_button);
            final Button btnLastWeek = contentView.findViewById(R.id.btn_last_week);
            final TextView btnNextWeek = contentView.findViewById(R.id.btn_next_week);
            final TextView tvCustomTime = contentView.findViewById(R.id.custom_time_layout);
            final TextView currentChoiceTimeTv = contentView.findViewById(R.id.choice_time_text);
            ClickReceptionScheduleView mTimeView = contentView.findViewById(R.id.fragment_doctor_detail_work_time_st);
            if (isShowCustomBtn) {
                tvCustomTime.setVisibility(View.VISIBLE);
            } else {
                tvCustomTime.setVisibility(View.GONE);
            }

            mWeekDays = DataUtils.getWeekDay(mCurrentWeek);
            mTimeView.setWeeks(mWeekDays, mCurrentWeek);
            mTimeView.setReceptionSchedules(mDoctorVisitingItems);
            // Focusable, so the window receives key input such as back.
            final PopupWindow mPopup = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
            // Without a parent view, the popup is placed at bottom centre over the activity's
            // decor view.
            if (mParent == null) {
                mPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mPopup.showAtLocation(mParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            // Taps on the outside view close the popup.
            contentView.findViewById(R.id.outside_view).setOnClickListener(v -> mPopup.dismiss());
            mTimeView.setOnDoctorVisitingCallback(new ClickReceptionScheduleView.DoctorVisitingCallback() {
                @Override
                public void onItemSelected(int type, DoctorVisitingItem doctorVisitingItem, TimetableDayItem weekDayInfo) {
                    // Stored even when null or not chosen, so a later confirm acts on the latest
                    // report.
                    mDoctorVisitingItem = doctorVisitingItem;
                    if (mDoctorVisitingItem != null && mDoctorVisitingItem.isChoice()) {
                        // weekNum is 1-based: a slot with weekNum 3 maps to mWeekDays.get(2), the
                        // third day of the visible week.
                        mWeekDayInfo = mWeekDays.get(doctorVisitingItem.getWeekNum() - 1);
                        // Type 2 slots can be picked in the view but not confirmed: the text
                        // resets and confirm stays disabled.
                        if (mDoctorVisitingItem.getType() != 2) {
                            // Shows the day's date and week text followed by the range, turning
                            // dot-separated times such as 08.30 into 08:30.
                            currentChoiceTimeTv.setText(mWeekDayInfo.date + " " + mWeekDayInfo.week + " "
                                    + mDoctorVisitingItem.getBeginDt().replace(".", ":") + "-" + mDoctorVisitingItem.getEndDt().replace(".", ":"));
                            btnSure.setEnabled(true);
                        } else {
                            currentChoiceTimeTv.setText("选择预约时段");
                            btnSure.setEnabled(false);
                        }
                    } else {
                        btnSure.setEnabled(false);
                        currentChoiceTimeTv.setText("选择预约时段");
                    }
                }
            });

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs both a callback and a reported slot; mWeekDayInfo is whatever the last
                    // chosen slot set.
                    if (mDoctorVisitingCallback != null && mDoctorVisitingItem != null) {
                        mDoctorVisitingCallback.onItemSelected(0, mDoctorVisitingItem, mWeekDayInfo);
                    }
                }
            });

            tvCustomTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDoctorVisitingCallback != null) {
                        // Code 1 with null item and day tells the caller to handle a custom time.
                        mDoctorVisitingCallback.onItemSelected(1, null, null);
                    }
                }
            });

            btnLastWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentWeek--;
                    mWeekDays = DataUtils.getWeekDay(mCurrentWeek);
                    mTimeView.setWeeks(mWeekDays, mCurrentWeek);
                    // Stepping back to offset 0, for example from 1, disables this button; any
                    // other offset leaves it enabled.
                    if (mCurrentWeek == 0) {
                        btnLastWeek.setEnabled(false);
                    } else {
                        btnLastWeek.setEnabled(true);
                    }

                }
            });
            btnNextWeek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forward has no upper limit, and any forward step re-enables the back button.
                    mCurrentWeek++;
                    mWeekDays = DataUtils.getWeekDay(mCurrentWeek);
                    mTimeView.setWeeks(mWeekDays, mCurrentWeek);
                    btnLastWeek.setEnabled(true);
                }
            });
            // A null listener still marks the top layout clickable, so taps on it are consumed by
            // it.
            topLayout.setOnClickListener(null);
            return mPopup;
        }

    }
}
