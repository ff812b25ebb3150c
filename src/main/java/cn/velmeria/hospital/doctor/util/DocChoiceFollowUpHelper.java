/*
 * Builds and shows a full-screen bottom popup for picking one follow-up plan item from a given
 * list. Callers chain setActivity, which build needs to inflate the layout and which supplies the
 * pick callback, and may add setParent, then call build. build shows the window at once and
 * returns it. Tapping an item passes it to the callback and closes the popup, and tapping the
 * outside view closes it with no pick. Scrolling to the end only increments a page counter and
 * loads nothing.
 */
package cn.velmeria.hospital.doctor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCFollowUpChoiceAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class DocChoiceFollowUpHelper {
    /**
     * build overwrites the adapter and view fields each time, so one builder only keeps references
     * to the popup it built most recently.
     */
    public static class DocDCDutyFollowUpBuilder {
        DCFollowUpChoiceAdapter mDCPatientChoiceAdapter;

        RecyclerView mRecyclerView;

        SmartRefreshLayout mSmartRefreshLayout;

        OnDCDutyFolloUpCallback mCallback;

        /**
         * Starts at 1 and grows by one on every load-more gesture, but nothing in this class reads
         * it.
         */
        protected int PAGE_INDEX = 1;
        private Activity activity;
        private View parent;
        TextView mChoiceTitleTv;

        public DocChoiceFollowUpHelper.DocDCDutyFollowUpBuilder setActivity(Activity activity, DocChoiceFollowUpHelper.DocDCDutyFollowUpBuilder.OnDCDutyFolloUpCallback callback) {
            this.activity = activity;
            this.mCallback = callback;
            return this;
        }

        public DocChoiceFollowUpHelper.DocDCDutyFollowUpBuilder setParent(View parent) {
            this.parent = parent;
            return this;
        }


        @SuppressLint("InflateParams")
        public PopupWindow build(List<DCDutyVisitPlantItem> mDCDutyPatientItemInfos) {
            View view = LayoutInflater.from(activity).inflate(R.layout.choice_patient_pop_wind, null);
            mSmartRefreshLayout = view.findViewById(R.id.act_patient_list_srl);
            mRecyclerView = view.findViewById(R.id.activity_patient_list_rv);
            mChoiceTitleTv = view.findViewById(R.id.tv_choice_title);
            // The layout is the same one the patient picker inflates, so this picker sets its own
            // title text on it.
            mChoiceTitleTv.setText("\u9009\u62e9\u8ba1\u5212\u6a21\u677f");
            mDCPatientChoiceAdapter = new DCFollowUpChoiceAdapter(R.layout.item_bottom_choice_patient_layout, mDCDutyPatientItemInfos);
            // Both dimensions match the parent and focusable is true, so the popup covers the
            // screen and takes input, leaving outside_view as the area whose tap dismisses.
            PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            view.findViewById(R.id.outside_view).setOnClickListener(view1 -> window.dismiss());
            // Without a parent the activity's decor view is the anchor, and either way the popup
            // sits bottom-centre with zero offsets.
            if (parent == null) {
                window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            window.setOutsideTouchable(true);
            // Pull-to-refresh is turned off, so the only gesture the list handles is load-more at
            // the bottom.
            mSmartRefreshLayout.setEnableRefresh(false);
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Advances the page counter and ends the load; no data is requested here.
                    PAGE_INDEX++;
                    refreshLayout.finishLoadMore();
                }
            });
            // Auto load-more fires the listener above when the list is scrolled to its end, with
            // no pull needed.
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(activity));
            mRecyclerView.setAdapter(mDCPatientChoiceAdapter);
            // The popup closes only when the item is non-null and a callback was set, so with no
            // callback a tap does nothing and the popup stays open.
            mDCPatientChoiceAdapter.setOnItemClickListener((adapter, view1, position) -> {
                DCDutyVisitPlantItem info = (DCDutyVisitPlantItem) adapter.getItem(position);
                if (info != null && mCallback != null) {
                    mCallback.onDCDutyFolloUpCallback(info);
                    window.dismiss();
                }
            });
            return window;
        }

        /**
         * Receives the picked plan item. It runs before the popup is dismissed.
         */
        public interface OnDCDutyFolloUpCallback {
            void onDCDutyFolloUpCallback(DCDutyVisitPlantItem info);
        }
    }
}
