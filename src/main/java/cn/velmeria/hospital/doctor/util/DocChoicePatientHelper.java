/*
 * Builds and shows a full-screen bottom popup for picking a screening patient. It starts from a
 * given first page and fetches later pages from DcDutyRepository as the list is scrolled to its
 * end. Callers chain setActivity and may add setParent, then call build with the first page and a
 * project id. build stores the id and creates the adapter that getPatients later appends to, so
 * getPatients depends on build having run. A tapped patient goes to the callback and the popup
 * closes.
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

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCPatientChoiceAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class DocChoicePatientHelper {
    public static class DocDCDutyPatientBuilder {
        DCPatientChoiceAdapter mDCPatientChoiceAdapter;

        RecyclerView mRecyclerView;

        SmartRefreshLayout mSmartRefreshLayout;

        OnDCDutyPatientCallback mCallback;

        /**
         * Holds the last page number shown. The list handed to build counts as page 1.
         */
        protected int PAGE_INDEX = 1;

        /**
         * Saved by build so that each later load-more request, made from the listener, queries the
         * same project.
         */
        protected int mProjectId;
        private Activity activity;
        private View parent;

        public DocDCDutyPatientBuilder setActivity(Activity activity, OnDCDutyPatientCallback callback) {
            this.activity = activity;
            this.mCallback = callback;
            return this;
        }

        public DocDCDutyPatientBuilder setParent(View parent) {
            this.parent = parent;
            return this;
        }


        @SuppressLint("InflateParams")
        public PopupWindow build(List<DCDutyScreeningPatientItemInfo> mDCDutyPatientItemInfos, int projectId) {
            this.mProjectId = projectId;
            View view = LayoutInflater.from(activity).inflate(R.layout.choice_patient_pop_wind, null);
            mSmartRefreshLayout = view.findViewById(R.id.act_patient_list_srl);
            mRecyclerView = view.findViewById(R.id.activity_patient_list_rv);
            // This adapter starts with the first-page list, and every later page is added to it
            // through addData.
            mDCPatientChoiceAdapter = new DCPatientChoiceAdapter(R.layout.item_bottom_choice_patient_layout, mDCDutyPatientItemInfos);
            PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // The full-screen outside_view closes the popup without a pick.
            view.findViewById(R.id.outside_view).setOnClickListener(view1 -> window.dismiss());
            // Without a parent the decor view anchors the popup, and in both cases it sits
            // bottom-centre with zero offsets.
            if (parent == null) {
                window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            window.setOutsideTouchable(true);
            // Refresh is off, so only load-more, with auto load-more enabled below, can reach
            // getPatients.
            mSmartRefreshLayout.setEnableRefresh(false);
            mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The next page is requested and counted only once it arrives, so the first
                    // load-more fetches page 2 and a page is asked for again until it arrives.
                    getPatients();
                }
            });
            mSmartRefreshLayout.setEnableAutoLoadMore(true);
            mRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(activity));
            mRecyclerView.setAdapter(mDCPatientChoiceAdapter);
            // The popup closes only when a non-null patient and a callback are both present, and
            // the callback runs first.
            mDCPatientChoiceAdapter.setOnItemClickListener((adapter, view1, position) -> {
                DCDutyScreeningPatientItemInfo info = (DCDutyScreeningPatientItemInfo) adapter.getItem(position);
                if (info != null && mCallback != null) {
                    mCallback.onDCDutyPatientCallback(info);
                    window.dismiss();
                }
            });
            return window;
        }

        private void getPatients() {
            // Passes the stored project id, a fixed 1, the page after PAGE_INDEX, and 10. With
            // PAGE_INDEX at 3 it asks for page 4.
            DcDutyRepository.getInstance().listScreeningPatients(mProjectId, 1, PAGE_INDEX + 1, 10, new DefaultResultCallback<List<DCDutyScreeningPatientItemInfo>>() {

                @Override
                public void onSuccess(List<DCDutyScreeningPatientItemInfo> dcDutyPatientItemInfos, BaseResult baseResult) {
                    // The counter moves only here, so an empty page still advances it. No
                    // end-of-data state is ever set, so later gestures keep asking for the next
                    // page.
                    PAGE_INDEX++;
                    mDCPatientChoiceAdapter.addData(dcDutyPatientItemInfos);
                }

                @Override
                public void onFinish() {
                    // The load-more indicator is closed in onFinish rather than onSuccess, so
                    // closing it does not depend on a page arriving through onSuccess.
                    mSmartRefreshLayout.finishLoadMore();
                }
            });
        }

        /**
         * Receives the patient the doctor tapped, before the popup is dismissed.
         */
        public interface OnDCDutyPatientCallback {
            void onDCDutyPatientCallback(DCDutyScreeningPatientItemInfo info);
        }
    }
}
