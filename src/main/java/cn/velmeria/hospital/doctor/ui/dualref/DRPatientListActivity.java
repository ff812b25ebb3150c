/*
 * Lists patients for the launch extra's item id in pages of 10, filtered by the typed keyword.
 * Refresh runs on every resume and on each search tap; it resets pageIndex to 0 and re-enables
 * load-more. Load-more increments pageIndex before fetching. loadPatients replaces the list for
 * page 0 and appends for later pages, and it shows an empty footer when the first page is empty.
 * Tapping a row opens the medical detail screen for that patient.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientListExtraInfo;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DRPatientChoiceAdapter;
import cn.velmeria.utils.CollectionUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DRPatientListActivity extends NewBaseActivity {


    @FindViewById(R.id.drpatient_list_keyword_et)
    private EditText keywordEt;
    @FindViewById(R.id.drpatient_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.drpatient_list_rv)
    private RecyclerView patientRecyclerView;

    private DRPatientChoiceAdapter choiceAdapter;

    private DRPatientListExtraInfo extraInfo;

    /**
     * Footer shown when the list is empty; a new view is inflated each time that happens, and
     * removal targets the latest one.
     */
    private View emptyFooterView;

    /**
     * Zero-based page number shared by the refresh and load-more listeners and the request
     * callbacks.
     */
    private int pageIndex;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_drpatient_list;
    }

    @Override
    protected void initDatas() {
        extraInfo = (DRPatientListExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        choiceAdapter = new DRPatientChoiceAdapter(R.layout.item_drpatient_list, new ArrayList<>());
    }

    @Override
    protected void initViews() {
        patientRecyclerView.setLayoutManager(new LinearLayoutManager(getThisActivity()));
        patientRecyclerView.setAdapter(choiceAdapter);
        bindListeners();
    }

    @OnClick(R.id.drpatient_list_keyword_search_tv)
    public void onClick(View view) {
        if (view.getId() == R.id.drpatient_list_keyword_search_tv) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the first page.
        refreshLayout.autoRefresh();
    }

    /**
     * 列表为空时添加无数据底部视图
     */
    private void addEmptyFooter(RecyclerView rv) {
        emptyFooterView = LayoutInflater.from(this)
                .inflate(R.layout.fragment_no_data_list, rv, false);
        emptyFooterView.<LinearLayout>findViewById(R.id.include_new_no_data_ll)
                .setBackgroundColor(ContextCompat.getColor(DRPatientListActivity.this, R.color.appBackground));
        choiceAdapter.setFooterView(emptyFooterView);
    }

    /**
     * 加载患者数据列表
     */
    private void loadPatients(String keyword) {
        // Page size is 10. A failure closes the indicator and steps back to the failed page.
        final int page = pageIndex;
        DRRepository.getInstance().getPatientList(extraInfo.getItemId(), keyword, page, 10, new ResultCallback<List<DRPatientInfo>>() {
            @Override
            public void onSuccess(List<DRPatientInfo> drPatientInfos, ResponseStatus status) {
                // An isFinish of 1 turns off load-more until the next refresh turns it back on.
                if (status.getIsFinish() == 1) {
                    refreshLayout.setEnableLoadMore(false);
                }
                // Branches on pageIndex as it stands when the response arrives, not on the
                // requested page.
                if (pageIndex == 0) {
                    refreshLayout.finishRefresh();
                    choiceAdapter.setNewData(drPatientInfos);
                    // An empty first page adds the no-data footer, and a non-empty one removes it.
                    if (CollectionUtils.isEmpty(choiceAdapter.getData())) {
                        addEmptyFooter(patientRecyclerView);
                    } else {
                        choiceAdapter.removeFooterView(emptyFooterView);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    choiceAdapter.addData(drPatientInfos);
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                if (page == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Steps back only if no later load has moved pageIndex. For example, if page 2
                    // fails while pageIndex is still 2, pageIndex becomes 1 and the next load-more
                    // asks for page 2 again.
                    if (page == pageIndex) {
                        pageIndex--;
                    }
                }
            }
        });
    }

    protected void bindListeners() {
        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The local extraInfo shadows the field; this.extraInfo supplies the item id and jump
            // URL, and the clicked row supplies the order and medical ids.
            DRMedicalDetailExtraInfo extraInfo = new DRMedicalDetailExtraInfo();
            extraInfo.setItemId(this.extraInfo.getItemId());
            extraInfo.setOrderId(choiceAdapter.getItem(position).getOrderId());
            extraInfo.setMedicalId(choiceAdapter.getItem(position).getMedicalId());
            extraInfo.setJumpUrl(this.extraInfo.getJumpUrl());
            getAppDisplay().startDRMedicalDetailActivity(extraInfo);
        });
        // A refresh starts again from page 0 and re-enables load-more, in case the last page had
        // turned it off.
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 0;
            refreshLayout.setEnableLoadMore(true);
            loadPatients(keywordEt.getText().toString().trim());
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            loadPatients(keywordEt.getText().toString().trim());
        });
    }
}
