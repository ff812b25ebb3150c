/*
 * Lists the follow-up plan templates of one duty project for a patient. Loading runs only through
 * the pull-to-refresh listener, which autoRefresh fires once on start. A tap opens the details
 * screen with the patient's medical id, the template's id and request 200. When that screen
 * reports RESULT_OK, this one sets the same result and finishes. The screen that opened it, the
 * plan editor with request 300, then reloads the plan.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlantListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：随访计划列表. The follow-up plan templates of a duty project, to pick one for a patient.
 * A tap opens the template's details; when the plan is chosen there, this screen closes with
 * RESULT_OK as well.
 */
public class DcDutyVisitPlanListActivity extends NewBaseActivity {

    @FindViewById(R.id.act_dc_duty_visit_plan_list_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dc_duty_visit_plan_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_dc_duty_visit_plan_list_rv)
    private RecyclerView recyclerView;

    private DCDutyVisitPlantListAdapter adapter;
    private int medicalId;
    private int projectId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_dc_duty_visit_plan_list;
    }

    @Override
    protected void initData() {
        // Both ids default to 0 when absent. medicalId is not used for the list and is only passed
        // on to the details screen.
        medicalId = getIntent().getIntExtra("extra_data_key_dc_duty_medical_id", 0);
        projectId = getIntent().getIntExtra("extra_data_key_dc_duty_project_id", 0);
        // The adapter starts empty and is filled by loadPlans.
        adapter = new DCDutyVisitPlantListAdapter(R.layout.item_dc_duty_visit_plant, new ArrayList<>(0));
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // The whole list comes in one request, so loading more pages is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPlans();
            }
        });
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // autoRefresh shows the header and calls onRefresh, so the first load and every later pull
        // go through loadPlans.
        refreshLayout.autoRefresh();
    }

    private void loadPlans() {
        DcDutyRepository.getInstance().listVisitPlans(projectId, new ResultCallback<List<DCDutyVisitPlantItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantItem> data, ResponseStatus status) {
                // Each load replaces the rows rather than adding to them, so repeated pulls never
                // duplicate entries.
                adapter.setNewData(data);
                if (CollectionUtils.isEmpty(data)) {
                    // The empty view is set only when nothing came back; the adapter shows it
                    // while it has no rows.
                    adapter.setEmptyView(createEmptyListView());
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // On failure the rows from the last successful load stay as they were.
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onFinish() {
                // The refresh header is stopped from onFinish, not from the success or failure
                // branch.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The details screen reads the template from the list just loaded.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DCDutyVisitPlantItem item = (DCDutyVisitPlantItem) adapter.getItem(position);
        if (item != null) {
            // Only the template id is passed; the details screen fetches the template by that id.
            // 200 is the request code checked in onActivityResult.
            getAppDisplay().startDcDutyVisitPlanDetailsActivity(medicalId, item.getTempId(), 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press from the details screen returns no RESULT_OK, so the list stays open for
        // another choice.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // The result is passed up before finishing, so the plan editor sees request 300
            // succeed and reloads.
            setResult(RESULT_OK);
            finish();
        }
    }
}
