/*
 * Shows a searchable, paged list of patients that the user can check, and returns the checked ones
 * to the caller. Pages of 10 are fetched through EMRRepository by loadPatientList, which reads the
 * shared pageIndex. Refresh and search reset pageIndex to 1, and load-more increments it. A
 * snapshot of the page taken before each request lets late responses be discarded. A sticky
 * EMRUpdPatientListEvent sets a flag, and onResume turns that flag into a refresh.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdPatientListEvent;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRPatientListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :患者列表页面
 */
public class EMRPatientListActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_emr_patient_list_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_emr_patient_list_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_emr_patient_list_keyword_et)
    private EditText keywordEt;
    @FindViewById(R.id.activity_emr_patient_list_rv)
    private RecyclerView patientRv;

    private EMRPatientListAdapter patientAdapter;

    /**
     * Footer inflated when page 1 comes back empty, and removed once a later page 1 has data.
     */
    private View emptyView;

    /**
     * Set by refreshPatientList and cleared by onResume when it triggers the refresh.
     */
    private boolean needRefresh;
    /**
     * 1-based page number of the most recent request.
     */
    private int pageIndex = 1;

    private void loadPatientList() {
        String keyword = keywordEt.getText().toString().trim();
        // Snapshot of the page this request asked for, compared with pageIndex when the response
        // arrives.
        final int page = pageIndex;
        EMRRepository.getInstance()
                .listEmrPatients(pageIndex, 10, keyword, new RequestCallback<List<EMRPatientInfo>>() {
                    @Override
                    public void onSuccess(List<EMRPatientInfo> response, ResponseStatus status) {
                        // A newer request has changed pageIndex since, so this result is dropped
                        // and only the load-more spinner is stopped.
                        if (page != pageIndex) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Load-more stays enabled only while the server reports isFinish as 0.
                        refreshLayout.setEnableLoadMore(status.getIsFinish() == 0);
                        // Page 1 replaces the whole list, and later pages are appended.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                            patientAdapter.setNewData(response);
                            if (CollectionUtils.isEmpty(patientAdapter.getData())) {
                                showEmptyView(patientRv);
                            } else {
                                patientAdapter.removeFooterView(emptyView);
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                            patientAdapter.addData(response);
                        }

                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        if (page != pageIndex) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            // Steps back so the next load-more asks for the same page again. For
                            // example, a failed request for page 3 leaves pageIndex at 2, and the
                            // next attempt requests 3.
                            pageIndex--;
                        }
                        Toast.makeText(EMRPatientListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void openCreatePatient(View view) {
        EMRPatientCreateExtraInfo extraInfo = new EMRPatientCreateExtraInfo();
        getNavigator().startEMRPatientCreateActivity(extraInfo);
    }

    private void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        loadPatientList();
    }

    private void onLoadMore(RefreshLayout layout) {
        pageIndex++;
        loadPatientList();
    }

    /**
     * Inflates a new empty view each time and makes it the adapter's footer.
     */
    private void showEmptyView(RecyclerView rv) {
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, rv, false);
        patientAdapter.setFooterView(emptyView);
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emr_patient_list;
    }

    @Override
    protected void initData() {
        // Created with an empty list here so initView can attach it before any data arrives.
        patientAdapter = new EMRPatientListAdapter(R.layout.item_emr_patient_list, new ArrayList<>());

    }

    @Override
    protected void initView() {
        actionBar.setRightTextOnClickListener(view -> openCreatePatient(view));
        patientRv.setLayoutManager(new LinearLayoutManager(this));
        patientRv.setAdapter(patientAdapter);

        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        // Triggers onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }

    @OnClick({R.id.activity_emr_patient_list_keyword_search_tv, R.id.activity_emr_patient_list_bottom_sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_emr_patient_list_keyword_search_tv:
                // Searching reloads from page 1 with the current keyword, without the refresh
                // animation.
                pageIndex = 1;
                loadPatientList();
                break;
            case R.id.activity_emr_patient_list_bottom_sure_btn:
                // Collects checked items from every page loaded so far. The list is returned with
                // RESULT_OK even when nothing is checked.
                List<EMRPatientInfo> list = patientAdapter.getData();
                List<EMRPatientInfo> checkDatalist = new ArrayList<>();
                for (EMRPatientInfo info : list) {
                    if (info.isChecked()) {
                        checkDatalist.add(info);
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("extra_data_key_extra_data", (Serializable) checkDatalist);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Sticky, so an event posted while the screen was hidden is still delivered. It is removed
     * after use so it triggers only one refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshPatientList(EMRUpdPatientListEvent event) {
        int medicalId = event.getMedicalId();
        Logger.logInfo(TAG + "#getMedicalId：" + medicalId);
        //需要刷新
        needRefresh = true;
        EventBus.getDefault().removeStickyEvent(event);
    }
}
