/*
 * Shows a searchable list of doctors loaded ten per page. Refresh requests page 1, and load more
 * requests the page after the last one that loaded successfully. The search view's keyword filters
 * requests, and whether a keyword was given decides which of two empty views appears. Tapping a
 * doctor opens a confirm dialog. Confirming sets RESULT_OK on the host activity, with the doctor
 * under "data", and finishes it.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.SelectDoctorVerifyDialog;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.SelectDoctorAdapter;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import doctor.RecommendDoctorRequest;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import api.ApiResponse;

public class RecommendDoctorFragment extends NewBaseFragment {

    @FindViewById(R.id.fg_recommend_doctor_csv)
    private CommonSearchView searchView;
    @FindViewById(R.id.fg_recommend_doctor_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_recommend_doctor_rv)
    private RecyclerView recyclerView;
    /**
     * Shown when no keyword was entered, and for any error except -1002.
     */
    private View transferEmptyView;
    /**
     * Shown when a keyword search, or a -1002 error with a keyword, yields no rows.
     */
    private View doctorEmptyView;
    private SelectDoctorAdapter adapter;

    /**
     * The keyboard is hidden before the dialog appears. The result intent is built now but handed
     * to the activity only on confirm; cancelling leaves the screen open.
     */
    private void onDoctorItemClick(BaseQuickAdapter adapter, View view, int pos) {
        RecommendDoctorInfo doctorInfo = (RecommendDoctorInfo) adapter.getItem(pos);
        if (doctorInfo != null) {
            KeyboardUtils.hideSoftInput(getBaseActivity());
            Intent intent = new Intent();
            intent.putExtra("data", doctorInfo);
            new SelectDoctorVerifyDialog(getActivity(), doctorInfo.getDocName(), new SelectDoctorVerifyDialog.OnEnsureSelectListener() {
                @Override
                public void onEnsure() {
                    getActivity().setResult(Activity.RESULT_OK,intent);
                    getActivity().finish();
                }
                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    /**
     * Last page that loaded successfully. A failed load more leaves it unchanged, so the next
     * attempt asks for the same page again.
     */
    private int currentPage;

    private void loadDoctors(boolean refresh, int page) {
        // The keyword is captured once, so the callbacks choose the empty view from the text that
        // was actually searched.
        String doctorName = StringUtils.isEmpty(searchView.getKeyWord()) ? "" : searchView.getKeyWord();
        RecommendDoctorRequest request = new RecommendDoctorRequest(10,
                page, doctorName, null, 0, new ResultCallback<ApiResponse<RecommendDoctorInfo>>() {
            @Override
            public void onSuccess(ApiResponse<RecommendDoctorInfo> response, ResponseStatus status) {
                // The page is recorded only after a successful response.
                currentPage=page;
                if (refresh) {
                    // On refresh, the empty view is chosen before the new data is set, in case the
                    // page comes back empty.
                    adapter.setEmptyView(StringUtils.isEmpty(doctorName) ? transferEmptyView : doctorEmptyView);
                    adapter.setNewData(response.getList());
                } else {
                    adapter.addData(response.getList());
                }
                // For example, with ten per page and a total of 25, load more stays on at 10 and
                // 20 rows and turns off at 25.
                refreshLayout.setEnableLoadMore(adapter.getItemCount() < response.getTotal());
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                // A failed refresh clears the list. Only -1002 chooses the empty view by keyword; every
                // other code shows the transfer message.
                if (refresh) {
                    adapter.setNewData(null);
                }
                if (status.getCode() == -1002) {
                    adapter.setEmptyView(StringUtils.isEmpty(doctorName) ? transferEmptyView : doctorEmptyView);
                }else{
                    adapter.setEmptyView(transferEmptyView);
                }
            }

            @Override
            public void onFinish() {
                // Finishes the indicator that matches the mode this request was started in.
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        request.execute();
    }

    @Override
    protected void initAdapter() {
        adapter = new SelectDoctorAdapter(R.layout.adapter_select_doctor, new ArrayList<>(0));
        adapter.setOnItemClickListener((adapter, view, position) -> onDoctorItemClick(adapter, view, position));
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1, so setNewData replaces the list.
                loadDoctors(true, 1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDoctors(false, currentPage + 1);
            }
        });
        searchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void onClear() {
                // Clearing the search reloads the unfiltered list. An empty search only hides the
                // keyboard and does not reload.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onEmptySearch() {
                KeyboardUtils.hideSoftInput(getBaseActivity());
            }

            @Override
            public void onSearch(String keyWord) {
                KeyboardUtils.hideSoftInput(getBaseActivity());
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_recommend_doctor;
    }

    @Override
    public void initViews(View rootView) {
        // Both empty views use the same image and differ only in their message.
        doctorEmptyView = createEmptyListView(getString(R.string.select_doctor_no_data),
                R.mipmap.ic_search_no_dossier);
        transferEmptyView = createEmptyListView(getString(R.string.select_transfer_doctor_no_data),
                R.mipmap.ic_search_no_dossier);

        searchView.setHint(getString(R.string.select_doctor_search_hint));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Starts the first load through the refresh listener.
        refreshLayout.autoRefresh();
    }
}
