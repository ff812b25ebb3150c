/*
 * Loads patient records from PatientRepository one page at a time, passing a 1-based page number,
 * a fixed page size and the current keyword. Results go into a BaseQuickAdapter list inside a
 * SmartRefreshLayout. Each full reload goes through autoRefresh, which starts the refresh listener
 * and so page 1: on opening, after a search, and after a successful upload. Load-more asks for the
 * page after pageIndex. Each answer decides whether more pages may follow and whether the empty
 * layout or the list is shown.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.PatientDataItem;
import cn.velmeria.hospital.doctor.data.repositories.PatientRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者资料列表
 * <p>
 * The patients' records the doctor can see, twenty per page, searched by a keyword (name or
 * number) typed in the search box. A record opens its materials; "upload" opens the screen that
 * adds materials for a patient.
 */
public class PatientDataListActivity extends NewBaseActivity {
    /**
     * Page size, and also the test for more pages: a page shorter than this turns load-more off.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Matched in onActivityResult to tell an upload's return apart.
     */
    private static final int REQUEST_CODE_UPLOAD = 201;

    @FindViewById(R.id.activity_patient_data_list_search_et)
    private EditText searchEdit;
    @FindViewById(R.id.activity_patient_data_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_patient_data_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.activity_patient_data_list_empty_ll)
    private LinearLayout emptyLayout;

    private BaseQuickAdapter<PatientDataItem, BaseViewHolder> adapter;
    /**
     * Empty at start. It changes only when the search key is pressed, so typing alone does not
     * change the query.
     */
    private String keyword = "";
    /**
     * Last page received, 1-based. It is set only in onResult, so a failed load-more does not skip
     * a page.
     */
    private int pageIndex = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_patient_data_list;
    }

    @Override
    protected void initAdapter() {
        adapter = new BaseQuickAdapter<PatientDataItem, BaseViewHolder>(R.layout.item_patient_data_list, new ArrayList<PatientDataItem>()) {
            @Override
            protected void convert(BaseViewHolder holder, PatientDataItem item) {
                holder.setText(R.id.item_patient_data_list_name_tv, item.getPatientName());
                holder.setText(R.id.item_patient_data_list_hospital_tv, item.getHospitalName());
                holder.setText(R.id.item_patient_data_list_medical_id_tv, item.getMedicalId());
                holder.setText(R.id.item_patient_data_list_time_tv, item.getInsertDt());
            }
        };
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            PatientDataItem item = adapter.getItem(position);
            if (item != null) {
                // Opens the record's materials by its medical id, always with 0 as the second
                // argument.
                getNavigator().startPatientDataDetailActivity(item.getMedicalId(), 0);
            }
        });
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);
        searchEdit.setOnEditorActionListener(this::onSearchAction);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage(pageIndex + 1);
            }
        });
        // Starts the first load through the refresh listener, which asks for page 1.
        refreshLayout.autoRefresh();
    }

    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        // Search and Done both start a search; any other action returns false and is left to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            // The text is trimmed, and an empty box searches with an empty keyword.
            keyword = getText(searchEdit).trim();
            hideSoftInput();
            refreshLayout.autoRefresh();
            return true;
        }
        return false;
    }

    private void loadPage(final int page) {
        PatientRepository.getInstance().listPatientData(page, PAGE_SIZE, keyword, new ResultCallback<List<PatientDataItem>>() {
            @Override
            public void onResult(List<PatientDataItem> data, ResponseStatus status) {
                // Advances only when an answer arrives, even an empty one.
                pageIndex = page;
                List<PatientDataItem> items = data == null ? new ArrayList<PatientDataItem>() : data;
                // Page 1 replaces the list, so a new keyword never mixes with old results; later
                // pages append.
                if (page == 1) {
                    adapter.setNewData(items);
                } else {
                    adapter.addData(items);
                }
                // Emptiness is judged on all loaded data, not on this page, so an empty later page
                // keeps the list visible.
                boolean empty = adapter.getData().isEmpty();
                emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                // A full page of 20 keeps load-more on even if it was the last, and the next,
                // empty page turns it off; a page of 7 turns it off at once.
                refreshLayout.setEnableLoadMore(items.size() >= PAGE_SIZE);
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // Only a toast: the list and pageIndex stay as they were.
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onFinish() {
                // Closes the indicator matching the request: page 1 comes from refresh, later
                // pages from load-more.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 上传资料
     */
    public void rightClick(View view) {
        // Started with REQUEST_CODE_UPLOAD so that its OK result reloads the list.
        getNavigator().startPatientDataUploadActivity(REQUEST_CODE_UPLOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an upload that returns RESULT_OK reloads from page 1; any other result leaves the
        // list.
        if (requestCode == REQUEST_CODE_UPLOAD && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
