/*
 * Shows a full-screen popup listing teachers and reports the tapped one through a callback. The
 * builder takes the activity and callback from setActivity and an optional anchor from setParent;
 * build then inflates the layout, wires the list adapter, shows the popup and returns it.
 * setActivity must be called before build, since both the inflation and the layout manager use the
 * activity.
 */
package cn.velmeria.hospital.doctor.util;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.TrainTeacherItem;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.TrainTeacherChoiceAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import java.util.List;

/**
 * 描述	：选择老师，
 */
public class TrainChoiceTeacherHelper {
    public static class TrainChoiceTeacherBuilder {
        private Activity activity;
        private View parent;
        protected int PAGE_INDEX = 1;
        TrainTeacherChoiceAdapter mTrainTeacherChoiceAdapter;
        RecyclerView mRecyclerView;
        OnChoiceTeacherCallback mCallback;

        public TrainChoiceTeacherBuilder setActivity(Activity activity, OnChoiceTeacherCallback callback) {
            this.activity = activity;
            this.mCallback = callback;
            return this;
        }

        public TrainChoiceTeacherBuilder setParent(View parent) {
            this.parent = parent;
            return this;
        }

        /**
         * The popup is already showing when this returns; the given list goes straight to the
         * adapter.
         */
        public PopupWindow build(List<TrainTeacherItem> trainTeacherInfos) {
            View view = LayoutInflater.from(activity).inflate(R.layout.choice_teacher_pop_wind, null);
            mRecyclerView = view.findViewById(R.id.activity_teacher_list_rv);
            mTrainTeacherChoiceAdapter = new TrainTeacherChoiceAdapter(R.layout.item_bottom_choice_patient_layout, trainTeacherInfos);
            // MATCH_PARENT in both directions and focusable true make the popup cover the window;
            // taps on outside_view inside the layout dismiss it.
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            view.findViewById(R.id.outside_view).setOnClickListener(v ->
                    popupWindow.dismiss()
            );
            // With no anchor set, the activity window's decor view serves as the anchor, and the
            // popup is placed at bottom centre.
            if (parent == null) {
                popupWindow.showAtLocation(activity.getWindow()
                        .getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            popupWindow.setOutsideTouchable(true);
            mRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(activity));
            mRecyclerView.setAdapter(mTrainTeacherChoiceAdapter);
            mTrainTeacherChoiceAdapter.setOnItemClickListener((adapter, view1, position) -> {
                TrainTeacherItem trainTeacherInfo = (TrainTeacherItem) adapter.getItem(position);
                // The popup closes only when the item and the callback are both present; with no
                // callback, a tap leaves it open.
                if (trainTeacherInfo != null && mCallback != null) {
                    mCallback.onChoiceTeacherCallback(trainTeacherInfo);
                    popupWindow.dismiss();
                }
            });
            return popupWindow;
        }

        public interface OnChoiceTeacherCallback {
            void onChoiceTeacherCallback(TrainTeacherItem info);
        }
    }
}
